package com.yahoo.yadsdk;

/**
 * Defining the mraid states
 */
public enum Constants$MRAID_STATE {

    /**
     * The Ad is in the process of loading its assets
     */
    LOADING(1),

    /**
     * The Ad is both loaded and ready for display
     */
    DEFAULT(2),

    /**
     * The Ad is being displayed on full screen
     */
    EXPANDED(3),

    /**
     * The Ad is being displayed in a partial area of view-port.
     */
    RESIZED(4),

    /**
     * The Ad is currently hidden from view
     */
    HIDDEN(5),

    /**
     * The Ad is currently in two-part expand
     */
    TWO_PART_EXPAND(6);

    /**
     * Each state has a fixed code from 1 to 6. Use getValue, not ordinal(), which starts at 0 and
     * follows declaration order.
     */
    private int value;

    private Constants$MRAID_STATE(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
