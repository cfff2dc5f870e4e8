/*
 * Adds completion and failure events to ErrorCallback's cancel and retry.
 */
package com.yahoo.cricket.push;

import com.yahoo.cricket.image.ErrorCallback;

public interface SubscriptionCallback extends ErrorCallback {

    void onDone();

    void onFailure();
}
