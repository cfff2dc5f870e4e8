/*
 * Same steps as SubscribeCleanupCallback: on each timer tick, recompute the given match ids'
 * statuses from stored rules and notify listeners. Then pass the callback, when present, to
 * CricketPushReceiver.reportError.
 */
package com.yahoo.cricket.push;

import android.content.Context;

import com.yahoo.cricket.image.TickListener;

import java.util.Set;

final class UnsubscribeCleanupCallback implements TickListener {

    UnsubscribeCleanupCallback(Set set, SubscriptionCallback subscriptioncallback, Context context1) {
        subscriptions = set;
        callback = subscriptioncallback;
        context = context1;
    }

    @Override
    public final void onTick() {
        SubscriptionState.refreshStatuses(subscriptions);
        if (callback != null) {
            if (callback != null)
                CricketPushReceiver.reportError(context, callback);
        }
    }

    final Set subscriptions;
    final SubscriptionCallback callback;
    final Context context;

}
