/*
 * Main-thread step that hands the boolean captured by ConnectionStateListener to the view's
 * onConfigFetched.
 */
package com.yahoo.yadsdk.view;

final class ConnectionStateRunnable implements Runnable {
	final boolean visible;
	final ConnectionStateListener owner;
	
	ConnectionStateRunnable(final ConnectionStateListener parent, final boolean gotConnection) {
		owner = parent;
		visible = gotConnection;
	}
	
	@Override
	public final void run() {
		owner.adView.onConfigFetched(visible);
	}
}
