/*
 * Handles the server reply to a request that adds push rules. pending maps sequence numbers to
 * PushRule objects. Each result entry whose ret_code is neither -6 nor -8 removes its rule from
 * pending, gives it the returned register id and, when notify is set, stores it through
 * CricketPushReceiver.ruleStore. A single entry under results.json and an array under
 * results.result are both read. Rules still pending are resent through insertRules until
 * retryCount reaches 2, and the paths that end the chain refresh the statuses of matchIds.
 */
package com.yahoo.cricket.push;

import android.content.Context;
import android.util.Log;

import com.yahoo.cricket.commentary.ResponseCallback;
import com.yahoo.cricket.image.RepeatingTimer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SubscriptionResponseHandler implements ResponseCallback {

    SubscriptionResponseHandler(RepeatingTimer request, Set matchIds, SubscriptionCallback callback, Context context, Map pending, boolean notify, int retryCount) {
        successCount = 0;
        maxRetries = 2;
        this.request = request;
        this.matchIds = matchIds;
        this.callback = callback;
        this.context = context;
        this.pending = pending;
        this.notify = notify;
        this.retryCount = retryCount;
    }

    @Override
    public final void onSuccess(String body) {
        request.cancelTimer();
        // An empty body refreshes statuses and reports a failure.
        if (body==null || body.trim().length()<=0) {
            Log.e("CricketPush", "bad message");
            if (callback!=null) {
                callback.onFailure();
            }
            SubscriptionState.refreshStatuses(matchIds);
            return;
        }

        try {
            // optJSONObject returns null instead of throwing, so a missing query or results takes
            // the early returns, not the catch.
            JSONObject query = new JSONObject(body).optJSONObject("query");
            if (query == null) {
                if (callback!=null) {
                    callback.onFailure();
                }
                SubscriptionState.refreshStatuses(matchIds);
                return;
            }
            JSONObject results = query.optJSONObject("results");
            if (results == null) {
                if (callback!=null) {
                    callback.onFailure();
                }
                SubscriptionState.refreshStatuses(matchIds);
                return;
            }
            results.optJSONArray("result");
            JSONObject resultObject = results.optJSONObject("json");
            // The null default keeps a missing key null, which skips the array branch. When result
            // is a JSON array, optString returns its JSON text, which is parsed back below.
            String resultArrayText = results.optString("result", null);

            if (resultObject != null) {
                // seq_no and ret_code arrive as strings; if any of the four keys is missing,
                // JSONException is thrown into the catch.
                int seqNo = Integer.parseInt(resultObject.getString("seq_no"));
                String registerId = resultObject.getString("register_id");
                resultObject.getString("error_msg");
                int ret_code = Integer.parseInt(resultObject.getString("ret_code"));
                // Entries answered with -6 or -8 stay in pending and are the ones resent; every
                // other code counts as settled.
                if (ret_code != -6 && ret_code != -8) {
                    // remove both fetches the rule and drops it from the resend list.
                    PushRule rule = (PushRule)pending.remove(Integer.valueOf(seqNo));
                    rule.setRegisterId(registerId);
                    if (notify) {
                        // With notify false the register id is set only on the in-memory rule.
                        CricketPushReceiver.ruleStore.insertRule(rule.getSubscriptionId(), rule.getSubscriptionType(), rule.getEventNumber(), rule.getRegisterId());
                    }
                }
            }
            if (resultArrayText != null) {
                JSONArray resultArray = new JSONArray(resultArrayText);
                Log.d("CricketPush", body);
                Log.d("CricketPush", "arr is : " + resultArray.length());
                for (int i=0; i<resultArray.length(); i++) {
                    JSONObject item = resultArray.getJSONObject(i);
                    int seqNo2 = Integer.parseInt(item.getString("seq_no"));
                    String registerId2 = item.getString("register_id");
                    item.getString("error_msg");
                    int ret_code2 = Integer.parseInt(item.getString("ret_code"));
                    Log.d("CricketPush", "point1 : " + i + " : " + seqNo2);

                    if (ret_code2 != -6 && ret_code2 != -8) {
                        PushRule rule2 = (PushRule)pending.remove(Integer.valueOf(seqNo2));
                        rule2.setRegisterId(registerId2);
                        if (notify) {
                            CricketPushReceiver.ruleStore.insertRule(rule2.getSubscriptionId(), rule2.getSubscriptionType(), rule2.getEventNumber(), rule2.getRegisterId());
                        }
                    }
                }
            }
            if (results != null)
                Log.d("CricketPush", "test json : " + (resultObject==null) + " : " + (resultArrayText==null));
            Log.d("CricketPush", "retry : " + retryCount + " : " + pending.size());
            // Retry the rules that were not confirmed, at most twice
            if (pending.size() == 0 || retryCount == 2) {
                // Failure is reported only when rules remain after the last retry; an empty
                // pending map ends with just the status refresh.
                if (pending.size()>0 && callback!=null) {
                    callback.onFailure();
                }
                SubscriptionState.refreshStatuses(matchIds);
                return;
            }
            // Example: three rules are sent at retryCount 0, and the reply settles two and answers
            // -8 for the third. pending then holds one rule, which is resent at 1. If it is still
            // pending when the reply at retryCount 2 arrives, onFailure runs.
            List list = new ArrayList();
            list.addAll(pending.values());
            CricketPushReceiver.insertRules(context, list, retryCount + 1, notify, callback);
            return;
        }
        catch (JSONException jsonexception) {
            // Malformed JSON, a missing key or an array element that is not an object reports
            // failure and refreshes statuses, ending the retries.
            jsonexception.printStackTrace();
            Log.e("CricketPush", "JSON Parse exception");
            if (callback!=null) {
                callback.onFailure();
            }
            SubscriptionState.refreshStatuses(matchIds);
            return;
        }
    }

    @Override
    public final void onError(String body) {
        request.cancelTimer();
        SubscriptionState.refreshStatuses(matchIds);
        if (callback != null)
            CricketPushReceiver.reportError(context, callback);
    }

    @Override
    public final void onStart() {
        request.cancelTimer();
        SubscriptionState.refreshStatuses(matchIds);
        if (callback != null)
            CricketPushReceiver.reportError(context, callback);
    }

    final RepeatingTimer request;
    final Set matchIds;
    final SubscriptionCallback callback;
    final Context context;
    /**
     * Unsettled rules by sequence number; what remains becomes the resend list.
     */
    final Map pending;
    final boolean notify;
    final int retryCount;
    int successCount;
    int maxRetries;

}
