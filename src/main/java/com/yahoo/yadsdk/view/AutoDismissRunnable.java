/*
 * Scheduled task that dismisses the ad with the auto-disappear return code once its conditions
 * hold.
 */
package com.yahoo.yadsdk.view;

import android.view.View;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.Constants.LogSensitivity;
import com.yahoo.yadsdk.YAdViewListener;
import com.yahoo.yadsdk.YAdViewListener.ReturnCode;
import com.yahoo.yadsdk.util.Logger;

final class AutoDismissRunnable implements Runnable {
	final YAdView adView;
	
	AutoDismissRunnable(final YAdView parent) {
		this.adView = parent;
	}
	
	/**
	 * The byte argument is unused; it only selects this overload.
	 */
	AutoDismissRunnable(final YAdView parent, final byte b) {
		this(parent);
	}
	
	@Override
	public final void run() {
		// Dismissal needs three things at once: auto-disappear is enabled, the view is VISIBLE,
		// and its window has focus. If any of them fails, this run only logs.
		if (adView.autoDisappearEnabled && adView.getVisibility() == View.VISIBLE && adView.windowFocused) {
			adView.dismissAd(YAdViewListener.ReturnCode.VIEW_DISMISS_BY_AUTO_DISAPPEAR);
			return;
		}
		Logger.info("yadsdk_log", "YAdView: The AD is not visible on the screen, so it can not be further disappered. Auto-disappear will kick in when the View would be redrawn", 
				Constants.LogSensitivity.YAHOO_SENSITIVE);
	}
}
