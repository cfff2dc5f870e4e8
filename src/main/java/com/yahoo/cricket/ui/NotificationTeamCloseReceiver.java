/*
 * Broadcast receiver that finishes the NotificationTeamSelection activity it was built with
 * whenever any broadcast it is registered for arrives.
 */
package com.yahoo.cricket.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NotificationTeamCloseReceiver extends BroadcastReceiver {
	
	final NotificationTeamSelection selection;

	NotificationTeamCloseReceiver(NotificationTeamSelection notificationTeamSelection) {
		this.selection = notificationTeamSelection;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		selection.finish();
	}	
}
