/*
 * Moves a boolean state change onto the main thread by wrapping it in a ConnectionStateRunnable,
 * which passes it to onConfigFetched.
 */
package com.yahoo.yadsdk.view;

import android.os.Handler;
import android.os.Looper;

import com.yahoo.yadsdk.util.StateChangeListener;

final class ConnectionStateListener implements StateChangeListener {
	final YAdView adView;
	
	ConnectionStateListener(final YAdView yAdView) {
		adView = yAdView;
	}
	
	@Override
	public final void onStateChanged(final boolean visible) {
		new Handler(Looper.getMainLooper()).post(new ConnectionStateRunnable(this, visible));
	}
}
