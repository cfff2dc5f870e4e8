/*
 * Handles the outcome of subscribing to all push notifications from the settings screen. Retry
 * calls insertRules again with the same items and this callback; cancel and failure both put the
 * notification style back to basic, in the stored settings and in the style list's selection, and
 * failure also shows a short toast.
 */
package com.yahoo.cricket.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.yahoo.cricket.engine.YahooCricketSettings;
import com.yahoo.cricket.push.CricketPushReceiver;
import com.yahoo.cricket.push.SubscriptionCallback;

import java.util.List;

final class PushAllCallback implements SubscriptionCallback {

	final SettingsUI	settings;
	final List			items;

	PushAllCallback(SettingsUI settingsui, List list) {
		super();
		this.settings = settingsui;
		this.items = list;
	}

	@Override
	public final void onRetry() {
		// Passing this as callback routes a repeated outcome back to these same handlers.
		CricketPushReceiver.insertRules(settings, items, 0, true, this);
	}

	@Override
	public final void onCancel() {
		Log.d("CricketPush", "cancel button clicked. . . . ");
		YahooCricketSettings.Instance().setNotificationStyle(YahooCricketSettings.ENotificationStyle.ENOTIFBASIC);
		// The style constant is used directly as the list row index, so the basic row shows as
		// selected.
		settings.notificationStyleAdapter.selectedPosition = YahooCricketSettings.ENotificationStyle.ENOTIFBASIC;
		settings.notificationStyleAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onFailure() {
		Context context = settings.getApplicationContext();
		Toast toast = Toast.makeText(context, "Oops!!! Unable to enable All notifications. Please try again after sometime.",
				Toast.LENGTH_SHORT);
		toast.show();
		YahooCricketSettings.Instance().setNotificationStyle(YahooCricketSettings.ENotificationStyle.ENOTIFBASIC);
		settings.notificationStyleAdapter.selectedPosition = YahooCricketSettings.ENotificationStyle.ENOTIFBASIC;
		settings.notificationStyleAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onDone() {

	}
}
