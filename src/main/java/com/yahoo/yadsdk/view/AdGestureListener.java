/*
 * Watches for a long press on the ad view and, while an ad is displayed, copies that ad's info to
 * the clipboard.
 */
package com.yahoo.yadsdk.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.Constants.LogSensitivity;
import com.yahoo.yadsdk.util.Logger;

final class AdGestureListener extends GestureDetector.SimpleOnGestureListener {
	final YAdView adView;
	
	AdGestureListener(final YAdView yAdView) {
		adView = yAdView;
	}
	
	/**
	 * The byte argument is unused; it only selects this overload.
	 */
	AdGestureListener(final YAdView yAdView, final byte b) {
		this(yAdView);
	}
	
	@Override
	public final void onLongPress(final MotionEvent motionEvent) {
		Logger.debug("yadsdk_log", "YAdView: onLongPress called", Constants.LogSensitivity.YAHOO_SENSITIVE);
		if (adView.displayedAd != null) {
			// An Exception thrown while the info is collected is logged and not passed back to the
			// gesture detector.
			try {
				adView.copyAdInfoToClipboard();
			}
			catch (Exception e) {
				Logger.warn("yadsdk_log", "YAdView: GestureListener: Exception while collecting Ad info", Constants.LogSensitivity.YAHOO_SENSITIVE, e);
			}
		}
	}
}
