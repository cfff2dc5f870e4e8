package com.yahoo.yadsdk;

/**
 * Defining the log sensitivity.
 */
public enum Constants$LogSensitivity {
    WHOLE_WORLD, YAHOO_SENSITIVE;
    /**
     * Always returns WHOLE_WORLD, whatever the build or device.
     */
    public static Constants$LogSensitivity getCurrentLogSensitivity() {
        return WHOLE_WORLD;
    }
}
