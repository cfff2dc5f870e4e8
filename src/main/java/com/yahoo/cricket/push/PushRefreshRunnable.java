package com.yahoo.cricket.push;

import android.content.Context;

/**
 * Runs CricketPushReceiver.retrySubscriptions with the stored context.
 */
final class PushRefreshRunnable implements Runnable {

    PushRefreshRunnable(Context context1) {
        context = context1;
    }

    @Override
    public final void run() {
        CricketPushReceiver.retrySubscriptions(context);
    }

    final Context context;

}
