/*
 * Posted by AdFetchCallback after a failed fetch to report error -601 on the view's thread.
 */
package com.yahoo.yadsdk.view;

import com.yahoo.yadsdk.AdError;

final class NoAdRunnable implements Runnable {
	final AdFetchCallback owner;
	
	NoAdRunnable(final AdFetchCallback parent) {
		owner = parent;
	}
	
	@Override
	public final void run() {
		owner.adView.notifyAdError(new AdError(-601, "Unable to fetch ad - No Ads scheduled"));
	}
}
