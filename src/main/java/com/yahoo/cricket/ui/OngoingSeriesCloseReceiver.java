package com.yahoo.cricket.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the ongoing series list screen when the close-all broadcast arrives. The intent's contents are not read.
 */
final class OngoingSeriesCloseReceiver extends BroadcastReceiver {

	final OngoingSeries	screen;

	OngoingSeriesCloseReceiver(OngoingSeries activity) {
		super();
		this.screen = activity;
	}

	public final void onReceive(Context arg0, Intent intent) {
		screen.finish();

	}
}
