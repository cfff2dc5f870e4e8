/*
 * Runnable that YAdFetcher posts to its geo looper thread. It builds a GeoServiceManager with
 * LooperThread's looper and stores it as the owner's locationTracker.
 */
package com.yahoo.yadsdk;

import android.content.Context;

import com.yahoo.yadsdk.util.GeoServiceManager;
import com.yahoo.yadsdk.util.LooperThread;

final class GeoSetupTask implements Runnable {

	final YAdFetcher owner;
	final Context context;

	GeoSetupTask(YAdFetcher owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	public final void run() {
		owner.locationTracker = new GeoServiceManager(context, LooperThread.getLooper());
	}
}
