/*
 * Handles the outcome of switching push notifications to the basic style by deleting rules. Retry
 * calls deleteRules again with the same items and this callback; cancel and failure restore the
 * all style in the stored settings and in the style list's selection, and failure also shows a
 * short toast.
 */
package com.yahoo.cricket.ui;

import android.content.Context;
import android.widget.Toast;

import com.yahoo.cricket.engine.YahooCricketSettings;
import com.yahoo.cricket.push.CricketPushReceiver;
import com.yahoo.cricket.push.SubscriptionCallback;

import java.util.List;

final class PushBasicCallback implements SubscriptionCallback {

	final SettingsUI	settings;
	final List			items;

	PushBasicCallback(SettingsUI settingsui, List list) {
		super();
		this.settings = settingsui;
		this.items = list;
	}

	@Override
	public final void onRetry() {
		List list = items;
		SettingsUI settingsui = settings;
		// Passing this as callback routes a repeated outcome back to these handlers.
		CricketPushReceiver.deleteRules(settingsui, list, 0, true, this);
	}

	@Override
	public final void onCancel() {
		YahooCricketSettings.Instance().setNotificationStyle(YahooCricketSettings.ENotificationStyle.ENOTIFALL);
		SettingsListAdapter settingslistadapter = settings.notificationStyleAdapter;
		int enotificationstyle = 
			YahooCricketSettings.ENotificationStyle.ENOTIFALL;
		// The style constant doubles as the row index in the style list, so the all row shows as
		// selected.
		settingslistadapter.selectedPosition = enotificationstyle;
		settings.notificationStyleAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onFailure() {
		Context context = settings.getApplicationContext();
		String msg = "Oops!!! Unable to enable Basic notifications. Please try again after sometime.";
		// 0 is the value of Toast.LENGTH_SHORT.
		int duration = 0;
		Toast toast = Toast.makeText(context, msg, duration);
		toast.show();
		YahooCricketSettings.Instance().setNotificationStyle(YahooCricketSettings.ENotificationStyle.ENOTIFALL);
		SettingsListAdapter settingslistadapter = settings.notificationStyleAdapter;
		int enotificationstyle =
			YahooCricketSettings.ENotificationStyle.ENOTIFALL;
		settingslistadapter.selectedPosition = enotificationstyle;
		settings.notificationStyleAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onDone() {

	}
}
