/*
 * Shows the view's preloaded ad, adds a close button when the format is interstitial (compared
 * ignoring case), and then reports that ad as rendered.
 */
package com.yahoo.yadsdk.view;

final class AdLoadRunnable implements Runnable {
	final YAdView adView;
	
	AdLoadRunnable(final YAdView parent) {
		adView = parent;
	}
	
	@Override
	public final void run() {
		adView.showAd(adView.preLoadedAd.mPreLoadedView, adView.preLoadedAd);
		if (adView.adFormat != null && adView.adFormat.equalsIgnoreCase("interstitial")) {
			adView.addCloseButton();
		}
		adView.notifyAdRendered(adView.preLoadedAd);
	}
}
