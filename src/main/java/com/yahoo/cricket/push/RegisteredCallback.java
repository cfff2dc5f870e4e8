/*
 * Records in the app settings that subscription registration is set, saving at once, whichever way
 * the request ends: cancel, done and failure all store true. Only onRetry differs, asking the
 * receiver to unsubscribe from rules again with the stored context. UnregisteredCallback mirrors
 * this with false.
 */
package com.yahoo.cricket.push;

import android.content.Context;

import com.yahoo.cricket.engine.YahooCricketSettings;

final class RegisteredCallback implements SubscriptionCallback {

    RegisteredCallback(CricketPushReceiver cricketpushreceiver, Context context1) {
        receiver = cricketpushreceiver;
        context = context1;
    }

    @Override
    public final void onCancel() {
        YahooCricketSettings.Instance().setSubscriptionRegistered(true);
        YahooCricketSettings.Instance().SaveInstance();
    }

    @Override
    public final void onDone() {
        YahooCricketSettings.Instance().setSubscriptionRegistered(true);
        YahooCricketSettings.Instance().SaveInstance();
    }

    @Override
    public final void onFailure() {
        YahooCricketSettings.Instance().setSubscriptionRegistered(true);
        YahooCricketSettings.Instance().SaveInstance();
    }

    @Override
    public final void onRetry() {
        receiver.unsubscribeFromRules(context);
    }

    final CricketPushReceiver receiver;
    final Context context;

}
