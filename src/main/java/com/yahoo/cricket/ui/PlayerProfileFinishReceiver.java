/*
 * Finishes the PlayerProfileView activity on every broadcast it receives, ignoring the intent and
 * context passed to onReceive.
 */
package com.yahoo.cricket.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PlayerProfileFinishReceiver extends BroadcastReceiver
{
	PlayerProfileFinishReceiver(PlayerProfileView activity)
	{
		this.activity = activity;
	}

	public final void onReceive(Context context,Intent intent)
	{
		activity.finish();
	}

	private final PlayerProfileView activity;
}
