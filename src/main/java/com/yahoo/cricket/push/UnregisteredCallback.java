/*
 * Records in the app settings that subscription registration is cleared, saving at once, whichever
 * way the request ends: cancel, done and failure all store false. onRetry asks the receiver to
 * subscribe to rules again with the stored context, the mirror of RegisteredCallback.
 */
package com.yahoo.cricket.push;

import android.content.Context;

import com.yahoo.cricket.engine.YahooCricketSettings;

final class UnregisteredCallback implements SubscriptionCallback {

    UnregisteredCallback(CricketPushReceiver cricketpushreceiver, Context context1) {
        receiver = cricketpushreceiver;
        context = context1;
    }

    @Override
    public final void onCancel() {
        YahooCricketSettings.Instance().setSubscriptionRegistered(false);
        YahooCricketSettings.Instance().SaveInstance();
    }

    @Override
    public final void onDone() {
        YahooCricketSettings.Instance().setSubscriptionRegistered(false);
        YahooCricketSettings.Instance().SaveInstance();
    }

    @Override
    public final void onFailure() {
        YahooCricketSettings.Instance().setSubscriptionRegistered(false);
        YahooCricketSettings.Instance().SaveInstance();
    }

    @Override
    public final void onRetry() {
        receiver.subscribeToRules(context);
    }

    final CricketPushReceiver receiver;
    final Context context;

}
