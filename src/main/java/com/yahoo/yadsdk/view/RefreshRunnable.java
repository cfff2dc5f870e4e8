/*
 * Scheduled refresh task. It requests a new ad only if auto-refresh is still enabled when it runs.
 */
package com.yahoo.yadsdk.view;

final class RefreshRunnable implements Runnable {
	final YAdView adView;
	
	RefreshRunnable(final YAdView parent) {
		super();
		this.adView = parent;
	}
	
	RefreshRunnable(final YAdView parent, final byte b) {
		this(parent);
	}
	
	@Override
	public final void run() {
		if (adView.autoRefreshEnabled) {
			adView.requestAdRefresh();
		}
	}
}
