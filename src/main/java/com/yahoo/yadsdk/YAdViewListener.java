package com.yahoo.yadsdk;

/**
 * Ad lifecycle callbacks: request, then failure or fetch, display, dismissal, and leaving the app.
 */
public interface YAdViewListener {

    void onAdRequested();

    void onAdFailed(AdError result);

    void onAdFetched(AdError result);

    void onAdDisplayed();

    void onAdDismissed(YAdViewListener$ReturnCode returnCode);

    void onAdLeftApplication();
}
