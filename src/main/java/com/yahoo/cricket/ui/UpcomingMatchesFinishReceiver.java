/*
 * Broadcast receiver bound to one UpcomingMatches screen; any intent it receives, whatever its
 * action, makes it call finish on that screen.
 */
package com.yahoo.cricket.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes upcoming matches screen
 *
 */
final class UpcomingMatchesFinishReceiver extends BroadcastReceiver {
    UpcomingMatchesFinishReceiver(UpcomingMatches m) {
        matches = m;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        matches.finish();
    }

    final UpcomingMatches matches;
}
