package com.yahoo.cricket.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.yahoo.cricket.engine.YahooCricketSettings;
import com.yahoo.cricket.push.CricketPushReceiver;
import com.yahoo.cricket.push.SubscriptionCallback;

import java.util.List;

/**
 * Handles the result of subscribing to all notifications. On cancel or failure, both the stored
 * style and the list selection fall back to basic.
 */
final class PushAllCallback implements SubscriptionCallback {

	final SettingsUI	settings;
	final List			items;

	PushAllCallback(SettingsUI settingsui, List list) {
		super();
		this.settings = settingsui;
		this.items = list;
	}

	/**
	 * Inserts the same rule list again with this callback, so later results also arrive here.
	 */
	@Override
	public final void onRetry() {
		List list = items;
		SettingsUI settingsui = settings;
		CricketPushReceiver.insertRules(settingsui, list, 0, true, this);
	}

	@Override
	public final void onCancel() {
		Log.d("CricketPush", "cancel button clicked. . . . ");
		YahooCricketSettings.Instance().setNotificationStyle(YahooCricketSettings.ENotificationStyle.ENOTIFBASIC);
		SettingsListAdapter settingslistadapter = settings.notificationStyleAdapter;
		// The style constant doubles as the list position, so the list shows basic as selected.
		int enotificationstyle = YahooCricketSettings.ENotificationStyle.ENOTIFBASIC;
		settingslistadapter.selectedPosition = enotificationstyle;
		settings.notificationStyleAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onFailure() {
		Context context = settings.getApplicationContext();
		String s1 = "Oops!!! Unable to enable All notifications. Please try again after sometime.";
		byte byte0 = 0;
		// Duration 0 is Toast.LENGTH_SHORT.
		Toast toast = Toast.makeText(context, s1, byte0);
		toast.show();
		YahooCricketSettings.Instance().setNotificationStyle(YahooCricketSettings.ENotificationStyle.ENOTIFBASIC);
		SettingsListAdapter settingslistadapter = settings.notificationStyleAdapter;
		int enotificationstyle = 
				YahooCricketSettings.ENotificationStyle.ENOTIFBASIC;
		settingslistadapter.selectedPosition = enotificationstyle;
		settings.notificationStyleAdapter.notifyDataSetChanged();
	}

	/**
	 * Success needs no extra work here.
	 */
	@Override
	public final void onDone() {

	}
}
