/*
 * Reacts to the outcome of deleting one match's push rules. Cancel resets the status to what
 * statusFor reports, notifies listeners and closes the activity. Retry deletes the same rule list
 * again from attempt 0 with itself as callback. Failure shows a toast and refreshes the match
 * status only while background data is enabled, and done does nothing.
 */
package com.yahoo.cricket.push;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class UnsubscribeCallback implements SubscriptionCallback {

    UnsubscribeCallback(Context context, List subscriptions, String matchId, Activity activity, String teamName) {
        this.context = context;
        this.subscriptions = subscriptions;
        this.matchId = matchId;
        this.activity = activity;
        this.teamName = teamName;
    }

    @Override
    public final void onCancel() {
        SubscriptionState.setStatusAndNotify(matchId, SubscriptionState.statusFor(matchId));
        activity.finish();
    }

    @Override
    public final void onDone() {
    }

    @Override
    public final void onFailure() {
        Log.d("CricketPush", "making toasts . . .");
        if (CricketPushReceiver.backgroundDataEnabled) {
            Toast.makeText(context, "Oops!!! Unable to stop notifications for " + teamName + ". Please try again after sometime.", Toast.LENGTH_LONG).show();

            Set matchIds = new HashSet();
            matchIds.add(matchId);
            SubscriptionState.refreshStatuses(matchIds);
        }
    }

    @Override
    public final void onRetry() {
        // Passing this keeps the same toast, cancel and retry handling for every later attempt.
        CricketPushReceiver.deleteRules(context, subscriptions, 0, true, this);
    }

    final String matchId;
    final List subscriptions;
    final Context context;
    final Activity activity;
    final String teamName;

}
