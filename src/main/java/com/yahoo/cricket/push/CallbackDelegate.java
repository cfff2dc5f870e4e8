/*
 * Adapts a SubscriptionCallback to the ErrorCallback interface, forwarding onCancel and onRetry to
 * it and doing nothing for either when the wrapped callback is null.
 */
package com.yahoo.cricket.push;

import com.yahoo.cricket.image.ErrorCallback;

final class CallbackDelegate implements ErrorCallback {

    CallbackDelegate(SubscriptionCallback subscriptioncallback) {
        callback = subscriptioncallback;
    }

    @Override
    public final void onCancel() {
        if (callback != null)
            callback.onCancel();
    }

    @Override
    public final void onRetry() {
        if (callback != null)
            callback.onRetry();
    }

    final SubscriptionCallback callback;

}
