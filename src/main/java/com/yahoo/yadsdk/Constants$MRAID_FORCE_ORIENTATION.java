package com.yahoo.yadsdk;

/**
 * Defining the mraid force orientations
 */
public enum Constants$MRAID_FORCE_ORIENTATION {

    /**
     * The ad can be forced to display in any orientation.
     */
    NONE,

    /**
     * The ad can be forced to display in portrait mode only.
     */
    PORTRAIT,

    /**
     * The ad can be forced to display in landscape mode only.
     */
    LANDSCAPE
}
