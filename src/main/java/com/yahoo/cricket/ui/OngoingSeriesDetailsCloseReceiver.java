package com.yahoo.cricket.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the series details screen when the close-all broadcast arrives. The intent's contents are not read.
 */
final class OngoingSeriesDetailsCloseReceiver extends BroadcastReceiver {

	final OngoingSeriesDetails	screen;

	OngoingSeriesDetailsCloseReceiver(OngoingSeriesDetails activity) {
		super();
		this.screen = activity;
	}

	public final void onReceive(Context arg0, Intent intent) {
		screen.finish();

	}
}
