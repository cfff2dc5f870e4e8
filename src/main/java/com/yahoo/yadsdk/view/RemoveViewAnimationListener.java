/*
 * Completes an ad swap when the old view's exit animation ends.
 */
package com.yahoo.yadsdk.view;

import android.view.View;
import android.view.animation.Animation;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.Constants.LogSensitivity;
import com.yahoo.yadsdk.util.Logger;

final class RemoveViewAnimationListener implements Animation.AnimationListener {
	final YAdView adView;
	private final View view;
	
	public RemoveViewAnimationListener(final YAdView parent, final View targetView) {
		adView = parent;
		view = targetView;
	}
	
	@Override
	public final void onAnimationEnd(final Animation animation) {
		// Removal, release and finishDisplay all run before the render notice. A preloaded ad that
		// has its own view is therefore reported rendered only after the old view is gone. A
		// failing notice is only logged.
		adView.removeView(view);
		YAdView.releaseOldView(view);
		YAdView.onViewRemoved(adView);
		adView.finishDisplay();
		if (adView.preLoadedAd != null && adView.preLoadedAd.mPreLoadedView != null) {
			try {
				adView.notifyAdRendered(adView.preLoadedAd);
				return;
			}
			catch (Exception e) {
				Logger.info("yadsdk_log", "YAdView: Following exception occured while refreshing the ad through animation: ", Constants.LogSensitivity.YAHOO_SENSITIVE, e);
			}
		}
	}
	
	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}
	
	@Override
	public final void onAnimationStart(final Animation animation) {
	}
}
