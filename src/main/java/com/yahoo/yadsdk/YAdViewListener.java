/*
 * Callbacks covering an ad view's lifecycle: request, fetch or failure with an AdError, display,
 * dismissal with a ReturnCode, and leaving the application.
 */
package com.yahoo.yadsdk;

public interface YAdViewListener {

    void onAdRequested();

    void onAdFailed(AdError result);

    void onAdFetched(AdError result);

    void onAdDisplayed();

    void onAdDismissed(YAdViewListener.ReturnCode returnCode);

    void onAdLeftApplication();

    /**
     * An enum defining the ad dismissal types
     */
    public static enum ReturnCode {
        VIEW_DISMISS_BY_AUTO_DISAPPEAR(1), VIEW_DISMISS_BY_SWIPE_GESTURE(2), VIEW_DISMISS_BY_EXPLICIT_CALL(
                3), VIEW_DISMISS_BY_USER_CLOSE(4), VIEW_DISMISS_BY_LANDING_PAGE(5);

        private int value;

        /**
         * Codes run 1 to 5 in declaration order, so getValue equals ordinal() plus one.
         */
        private ReturnCode(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }
}
