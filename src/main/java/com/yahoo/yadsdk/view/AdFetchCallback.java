/*
 * Receives a fetch result and clears the in-progress flag. On success it keeps the ad as preloaded
 * and posts a redraw; on failure it records the failure and posts a no-ad error.
 */
package com.yahoo.yadsdk.view;

import com.yahoo.yadsdk.AdCallback;
import com.yahoo.yadsdk.ads.YAd;

final class AdFetchCallback extends AdCallback {
	final YAdView adView;
	
	public AdFetchCallback(final YAdView owner) {
		super(true);
		adView = owner;
	}
	
	@Override
	public final void onResult(final boolean success, final YAd ad) {
		adView.adFetchInProgress = false;
		if (success) {
			adView.preLoadedAd = ad;
			adView.post(new InvalidateRunnable(this));
			return;
		}
		YAdView.onAdFetchFailed(adView);
		adView.post(new NoAdRunnable(this));
	}
}
