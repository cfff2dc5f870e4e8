package com.yahoo.yadsdk;

/**
 * An enum defining the ad dismissal types
 */
public enum YAdViewListener$ReturnCode {
    VIEW_DISMISS_BY_AUTO_DISAPPEAR(1), VIEW_DISMISS_BY_SWIPE_GESTURE(2), VIEW_DISMISS_BY_EXPLICIT_CALL(
            3), VIEW_DISMISS_BY_USER_CLOSE(4), VIEW_DISMISS_BY_LANDING_PAGE(5);

    /**
     * Each dismissal type has a fixed code from 1 to 5. getValue returns it; ordinal() would give
     * one less.
     */
    private int value;

    private YAdViewListener$ReturnCode(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
