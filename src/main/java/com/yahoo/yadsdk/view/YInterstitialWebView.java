/*
 * Shows an interstitial ad page in a WebView and tells a finished-loading callback once the page
 * has settled. When a page finishes in a view that is not being preloaded, it marks a notification
 * pending and posts a delayed runnable. Each later draw replaces that runnable with one delayed
 * 500 ms, so the callback fires only after drawing pauses. A preloaded view calls the callback at
 * once. Tapped links open in a video player, go through market handling, or load in place.
 */
package com.yahoo.yadsdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.ads.YAd;
import com.yahoo.yadsdk.util.MiscUtils;
import com.yahoo.yadsdk.util.VideoCapableWebChromeClient;
import com.yahoo.yadsdk.util.YAdLog;

public class YInterstitialWebView extends WebView {

    private YAd mYAd;
	private Context mContext;

	private boolean mIsAdLoadedNotificationPending = false;
	private boolean mIsGettingPreLoaded = false;
	private YAdView.YAdViewFinishedLoading mYAdViewFinishedLoading;
	private AdLoadedNotificationRunnable mAdLoadedNotificationRunnable = null;
	/**
	 * Counts draws while a notification is pending. The 100th draw no longer re-arms the
	 * notification, so at most 99 re-arms happen; invokeCallback resets the count to zero.
	 */
	private int mOnDrawCalledCount = 0;

	protected VideoCapableWebChromeClient mVideoCapableWebChromeClient = null;


	/**
	 * Sets the chrome client intended for video capture and video playback support in the WebView.
	 * @param webChromeClient
	 */
	public void setVideoCapableWebChromeClient(VideoCapableWebChromeClient webChromeClient)
	{
		mVideoCapableWebChromeClient = webChromeClient;
	}

	/**
	 * Leaves mYAd null and the preloading flag false.
	 */
	public YInterstitialWebView(Context context)
	{
		super(context);
		mContext = context;
		initialize();
	}

    public YInterstitialWebView(Context context, AttributeSet attrs, YAd ad, boolean isGettingPreloaded) {
        super(context, attrs);
		mContext = context;
        mYAd = ad;
		mIsGettingPreLoaded = isGettingPreloaded;
		initialize();
    }

	private void initialize() {
		getSettings().setJavaScriptEnabled(true);
		getSettings().setBuiltInZoomControls(true);
		getSettings().setSupportZoom(true);
		setHorizontalScrollBarEnabled(true);
		setVerticalScrollBarEnabled(true);
		// A fully transparent background lets content behind the view show through the ad page.
		setBackgroundColor(0x00000000);
		setWebViewClient(new YInterstitialWebViewClient());
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Draws before a page finishes, or before a callback is set, leave the notification alone.
		if ((mIsAdLoadedNotificationPending) && (mYAdViewFinishedLoading != null)) {

			// Re-arm the delayed notification on each draw, up to a limited number of draws
			mOnDrawCalledCount++;
			if (mOnDrawCalledCount < 100) {
				if (mAdLoadedNotificationRunnable != null) {
					YAdLog.v("yadsdk_log", "YMRAIDWebView: Removing older notification...", Constants.LogSensitivity.YAHOO_SENSITIVE);
					removeCallbacks(mAdLoadedNotificationRunnable);
				}
				mAdLoadedNotificationRunnable = new AdLoadedNotificationRunnable();
				// For example, draws at 0, 200 and 400 ms each push the notification back, so it
				// fires at 900 ms if drawing then stops.
				postDelayed(mAdLoadedNotificationRunnable, 500);
			}
		}
	}

	private class AdLoadedNotificationRunnable implements Runnable {
		@Override
		public void run() {
			YAdLog.i("yadsdk_log", "YInterstitialWebView: Notifying ad loading completed...", Constants.LogSensitivity.YAHOO_SENSITIVE);
			invokeCallback();
		}
	}

	private void invokeCallback() {
		mYAdViewFinishedLoading.onPageFinishedLoading();
		// Clearing these lets the next onPageFinished post a fresh 2000 ms runnable and restarts
		// the draw limit.
		mIsAdLoadedNotificationPending = false;
		mAdLoadedNotificationRunnable = null;
		mOnDrawCalledCount = 0;
	}

	public void setAdFinishedLoadingCallback(YAdView.YAdViewFinishedLoading callback) {
		YAdLog.v("yadsdk_log", "YInterstitialWebView: setting mYAdViewFinishedLoading callback...", Constants.LogSensitivity.YAHOO_SENSITIVE);
		mYAdViewFinishedLoading = callback;
	}

	class YInterstitialWebViewClient extends WebViewClient {
		boolean mIsInterstitialAd = false;

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			YAdLog.i("yadsdk_log", "YInterstitialWebView: Ad finished loading...", Constants.LogSensitivity.YAHOO_SENSITIVE);
			if( !mIsGettingPreLoaded ) {
				mIsAdLoadedNotificationPending = true;
				// Posts only when no runnable is already queued, so repeated page-finished events
				// don't stack notifications; later draws swap it for 500 ms runnables.
				if (mAdLoadedNotificationRunnable == null) {
					mAdLoadedNotificationRunnable = new AdLoadedNotificationRunnable();
					postDelayed(mAdLoadedNotificationRunnable, 2000);
				}
			}
			else
			{
				// A preloaded view skips the draw-based delay and notifies immediately.
				invokeCallback();
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (MiscUtils.isUrlAVideoFileLink(url))
			{
				MiscUtils.startActivity(url, "video/*", mContext);
			} else {
				String appId = MiscUtils.getAppIdIfMarketURL(url);
				if (appId != null) {
                    // Reports the market app id for this ad before handing the link to another
                    // activity.
                    MiscUtils.sendEventBasedOnType(mContext.getApplicationContext(), "apd", mYAd, appId);
					MiscUtils.startActivity(url, null, mContext);
				} else {
					view.loadUrl(url);
				}
			}
			// Returning true stops the WebView from loading the URL on its own; the in-place case
			// was already loaded explicitly above.
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			YAdLog.e("yadsdk_log", "YInterstitialWebView: onReceivedError Called... errorCode:" + errorCode + " description:" + description+
					" failingUrl:" + failingUrl, Constants.LogSensitivity.YAHOO_SENSITIVE);
		}
	}


}
