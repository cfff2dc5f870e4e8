/*
 * Broadcast receiver that closes the TeamProfile screen it was built with whenever it receives any
 * intent; it does not inspect the intent's action or extras.
 */
package com.yahoo.cricket.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Finishes team profile screen
 *
 */
final class TeamProfileFinishReceiver extends BroadcastReceiver {
    TeamProfileFinishReceiver(TeamProfile teamProfileScreen) {
        profile = teamProfileScreen;
    }

    @Override
    public final void onReceive(Context ctxt, Intent i) {
        profile.finish();
    }

    final TeamProfile profile;
}
