/*
 * Turns connectivity callbacks into ad-view actions: redraws, refreshes, errors and timer
 * suspension.
 */
package com.yahoo.yadsdk.view;

import com.yahoo.yadsdk.AdError;
import com.yahoo.yadsdk.BooleanCallback;

final class NetworkStateListener implements BooleanCallback {
	final YAdView adView;
	
	NetworkStateListener(final YAdView owner) {
		adView = owner;
	}
	
	@Override
	public final void onSucceeded(final boolean connected) {
		// On connect, a view waiting for the network is redrawn; otherwise a pending no-network
		// refresh is requested. On disconnect, an error is reported only while a fetch is in
		// progress.
		if (connected) {
			if (adView.awaitingNetwork) {
				adView.invalidate();
			}
			else if (adView.noNetworkRefresh) {
				adView.requestAdRefresh();
				YAdView.afterNetworkRefresh(adView);
			}
		}
		else if (!connected && adView.adFetchInProgress) {
			adView.notifyAdError(new AdError(
					-100, "No internet connectivity - Unable to fetch ad, will retry when the network is available"));
		}
	}

	@Override
	public final void onFailed(final boolean didChange) {
		// true cancels the timers and marks them suspended. false lifts the suspension and
		// reschedules only for an initialized, visible ad.
		if (didChange) {
			adView.cancelAutoTimers();
			adView.timersSuspended = true;
			return;
		}
		adView.timersSuspended = false;
		if (adView.sdkInitialized && adView.isAdVisible()) {
			adView.scheduleAutoDisappear();
			adView.scheduleAutoRefresh();
		}
	}
}
