/*
 * Broadcast receiver that finishes the Matches activity it was built with whenever any broadcast
 * it is registered for arrives.
 */
package com.yahoo.cricket.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MatchesCloseReceiver extends BroadcastReceiver {

	final Matches matches;
	
	MatchesCloseReceiver(Matches matches) {
		this.matches = matches;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		matches.finish();
	}	
}
