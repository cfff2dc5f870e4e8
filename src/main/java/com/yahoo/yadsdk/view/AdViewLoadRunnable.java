/*
 * Runs on the main thread for AdViewLoadListener.onAdViewReady when that call arrived on another
 * thread. It repeats the same steps: show, interstitial close button and ImageView render notice,
 * reaching the YAdView through the listener.
 */
package com.yahoo.yadsdk.view;

import android.view.View;
import android.widget.ImageView;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.Constants.LogSensitivity;
import com.yahoo.yadsdk.ads.YAd;
import com.yahoo.yadsdk.util.Logger;

final class AdViewLoadRunnable implements Runnable {
	final View view;
	final AdViewLoadListener owner;
	final YAd ad;
	
	AdViewLoadRunnable(final AdViewLoadListener parent, final View targetView, final YAd adObject) {
		owner = parent;
		view = targetView;
		ad = adObject;
	}
	
	@Override
	public final void run() {
		try {
			owner.adView.showAd(view, ad);
			// A null view still goes to showAd, but the close-button and render steps are skipped.
			if (view != null) {
				if (owner.adView.adFormat != null && owner.adView.adFormat.equalsIgnoreCase("interstitial")) {
					owner.adView.addCloseButton();
				}
				if (view instanceof ImageView) {
					owner.adView.notifyAdRendered(ad);
				}
			}
		}
		catch (Exception e1) {
			Logger.error("yadsdk_log", "YAdView: Seems the YMRAIDWebView is destroyed. Following exception occured...", 
					Constants.LogSensitivity.YAHOO_SENSITIVE, e1);
		}
	}
}
