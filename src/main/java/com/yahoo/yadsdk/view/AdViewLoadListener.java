/*
 * Reacts to an ad view becoming ready or closing. A ready view is shown directly when the call is
 * on the main thread. Otherwise it is handed to AdViewLoadRunnable on a main-looper Handler, so
 * showAd is only called on the UI thread.
 */
package com.yahoo.yadsdk.view;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.Constants.LogSensitivity;
import com.yahoo.yadsdk.ads.YAd;
import com.yahoo.yadsdk.util.Logger;

final class AdViewLoadListener implements AdViewCallback {
	final YAdView adView;
	
	AdViewLoadListener(final YAdView parent) {
		adView = parent;
	}
	
	@Override
	public final void onAdViewReady(final View view, final YAd ad) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			try {
				adView.showAd(view, ad);
				// A null view is still passed to showAd, but only a non-null view gets the
				// interstitial close button, and only an ImageView is reported as rendered here.
				if (view != null) {
					if (adView.adFormat != null && adView.adFormat.equalsIgnoreCase("interstitial")) {
						adView.addCloseButton();
					}
					if (view instanceof ImageView) {
						adView.notifyAdRendered(ad);
					}
				}
			}
			catch (Exception e1) {
				// Exceptions from a view that has already been torn down are logged instead of
				// thrown.
				Logger.error("yadsdk_log", "YAdView: Seems the YMRAIDWebView is destroyed. Following exception occured...", 
						Constants.LogSensitivity.YAHOO_SENSITIVE, e1);
			}
		}
		else {
			new Handler(Looper.getMainLooper()).post(new AdViewLoadRunnable(this, view, ad));
		}
	}
	
	@Override
	public final void onAdViewClosed(final View view, final YAd ad) {
		try {
			if (view != null) {
				// Only MraidWebView and InterstitialWebView are resumed and reported as rendered
				// again when closed; any other view is ignored.
				if (view instanceof MraidWebView || view instanceof InterstitialWebView) {
					YAdView.resumeMraidView(view);
					adView.notifyAdRendered(ad);
				}
			}
		}
		catch (Exception e1) {
			Logger.error("yadsdk_log", "YAdView: Seems the YMRAIDWebView is destroyed. Following exception occured...", 
					Constants.LogSensitivity.YAHOO_SENSITIVE, e1);
		}
	}
}
