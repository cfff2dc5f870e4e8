/*
 * Posted by AdFetchCallback after a successful fetch, so the ad view is redrawn on its own thread.
 */
package com.yahoo.yadsdk.view;

final class InvalidateRunnable implements Runnable {
	final AdFetchCallback owner;
	
	InvalidateRunnable(final AdFetchCallback parent) {
		owner = parent;
	}
	
	@Override
	public final void run() {
		owner.adView.invalidate();
	}
}
