/*
 * Receiver that finishes the Teams screen on any broadcast it gets, without checking the intent.
 */
package com.yahoo.cricket.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes Teams screen
 *
 */
final class TeamsFinishReceiver  extends BroadcastReceiver {
    TeamsFinishReceiver(Teams t) {
        teams = t;
    }
    @Override
    public final void onReceive(Context context, Intent intent) {
        teams.finish();
    }

    final Teams teams;
}
