/*
 * Closes the settings screen when the broadcast it is registered for arrives; neither the context
 * nor the intent content is used.
 */
package com.yahoo.cricket.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SettingsFinishReceiver extends BroadcastReceiver {

	final SettingsUI	settings;

	SettingsFinishReceiver(SettingsUI settingsui) {
		super();
		this.settings = settingsui;
	}

	public final void onReceive(Context arg0, Intent intent) {
		settings.finish();

	}
}
