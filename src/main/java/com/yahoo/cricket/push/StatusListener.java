/*
 * Receives a key and its new status number from SubscriptionState.setStatusAndNotify.
 */
package com.yahoo.cricket.push;

public interface StatusListener {

    void onStatusChanged(String matchId, int i);
}
