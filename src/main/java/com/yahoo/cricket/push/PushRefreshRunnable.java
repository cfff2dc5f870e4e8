package com.yahoo.cricket.push;

import android.content.Context;

/**
 * Asks the push agent for its state again (CricketPushReceiver.queryAgentState); a running agent
 * without a token then gets the app token request.
 */
final class PushRefreshRunnable implements Runnable {

    PushRefreshRunnable(Context context1) {
        context = context1;
    }

    @Override
    public final void run() {
        CricketPushReceiver.queryAgentState(context);
    }

    final Context context;

}
