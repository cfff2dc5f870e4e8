/*
 * Handles the server reply to a request that removes push rules, reading query.results.json from
 * the JSON body. A ret_code of -6 or -8 resends the same rules through
 * CricketPushReceiver.deleteRules with attempt raised by one. Any other code deletes each pending
 * rule from the local rule store when notify is set. Missing parts of the reply call the
 * callback's onFailure, and most paths end by recomputing the statuses of matchIds through
 * SubscriptionState.refreshStatuses.
 */
package com.yahoo.cricket.push;

import android.content.Context;
import android.util.Log;

import com.yahoo.cricket.commentary.ResponseCallback;
import com.yahoo.cricket.image.RepeatingTimer;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

final class InsertResponseHandler implements ResponseCallback {

    InsertResponseHandler(RepeatingTimer request, SubscriptionCallback callback, Context context, Set matchIds, int attempt, List pendingItems, boolean notify) {
        this.request = request;
        this.callback = callback;
        this.context = context;
        this.matchIds = matchIds;
        this.attempt = attempt;
        this.pendingItems = pendingItems;
        this.notify = notify;
    }

    @Override
    public final void onSuccess(String body) {
        request.cancelTimer();

        if (body==null || body.trim().length()<=0) {
            Log.e("CricketPush", "invalid message for insert request .. . ");
            SubscriptionState.refreshStatuses(matchIds);
            callback.onFailure();
            return;
        }

        try {
            // optJSONObject returns null instead of throwing, so a body lacking query or
            // query.results reaches the failure branch below rather than the catch.
            JSONObject query = new JSONObject(body).optJSONObject("query");
            if (query == null || query.optJSONObject("results") == null) {
                if (callback != null) {
                    callback.onFailure();
                }
                SubscriptionState.refreshStatuses(matchIds);
                return;
            }

            JSONObject results = query.optJSONObject("results");
            results.optJSONArray("result");
            JSONObject resultObject = results.optJSONObject("json");
            String resultArrayText = results.optString("result");

            if (resultObject != null) {
                Log.d("CricketPush", "clear : evaluating single result item . . .");
                // ret_code arrives as a string; getString throws JSONException when ret_code or
                // error_msg is missing, which lands in the catch.
                int retCode = Integer.parseInt(resultObject.getString("ret_code"));
                resultObject.getString("error_msg");
                // Codes -6 and -8 are retried, at most twice
                if ((retCode == -6 || retCode == -8) && attempt < 2) {
                    // Example: -6 at attempt 0 resends with attempt 1, and a second -6 resends
                    // with attempt 2. A third -6 then takes the else branch and deletes the rules
                    // locally.
                    CricketPushReceiver.deleteRules(context, pendingItems, attempt + 1, notify, callback);
                } else {
                    Iterator iterator = pendingItems.iterator();
                    while (iterator.hasNext()) {
                        PushRule rule = (PushRule)iterator.next();
                        // With notify false the loop removes nothing, so only the statuses are
                        // refreshed.
                        if (notify) {
                            CricketPushReceiver.ruleStore.deleteRule(rule);
                        }
                    }

                    SubscriptionState.refreshStatuses(matchIds);
                }
            } else {
                if (callback != null)
                    callback.onFailure();
                SubscriptionState.refreshStatuses(matchIds);
            }

            if (results != null)
                Log.d("CricketPush", "test json : " + (resultObject==null) + " : " + (resultArrayText==null));
        }
        catch (JSONException jsonexception) {
            // A parse error reports failure without refreshing statuses.
            jsonexception.printStackTrace();
            Log.e("CricketPush", "JSON Parse exception");
            callback.onFailure();
        }
    }

    @Override
    public final void onError(String body) {
        request.cancelTimer();
        // The refresh and reportError run only when a callback exists; with none, the error
        // changes nothing.
        if (callback != null) {
            if (body==null && callback==null)
                return;
            CricketPushReceiver.reportError(context, callback);
            SubscriptionState.refreshStatuses(matchIds);
        }
    }

    @Override
    public final void onStart() {
        request.cancelTimer();
        // onStart runs the same steps as onError but refreshes statuses even when there is no
        // callback.
        SubscriptionState.refreshStatuses(matchIds);
        if (callback != null)
            CricketPushReceiver.reportError(context, callback);
    }

    final RepeatingTimer request;
    final SubscriptionCallback callback;
    final Context context;
    final Set matchIds;
    final int attempt;
    final List pendingItems;
    final boolean notify;

}
