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

/**
 * Handles the reply to a rule insert. It confirms pending rules by seq_no, stores them when notify
 * is set, and resends unconfirmed rules up to retryCount 2.
 */
final class SubscriptionResponseHandler implements ResponseCallback {

    /**
     * pending maps Integer seq_no to PushRule. retryCount is this attempt's number, and the first
     * send is 0.
     */
    SubscriptionResponseHandler(RepeatingTimer repeatingtimer, Set set, SubscriptionCallback subscriptioncallback, Context context1, Map map, boolean flag, int i) {
        successCount = 0;
        maxRetries = 2;
        request = repeatingtimer;
        matchIds = set;
        callback = subscriptioncallback;
        context = context1;
        pending = map;
        notify = flag;
        retryCount = i;
    }

    @Override
    public final void onSuccess(String s) {
        // The timer is cancelled on every outcome.
        request.cancelTimer();
        // An empty body refreshes statuses and reports a failure.
        if (s==null || s.trim().length()<=0) {
            Log.e("CricketPush", "bad message");
            if (callback!=null) {
                callback.onFailure();
            }
            SubscriptionState.refreshStatuses(matchIds);
            return;
        }

        try {
            JSONObject json = new JSONObject(s).optJSONObject("query");
            if (json == null) {
                if (callback!=null) {
                    callback.onFailure();
                }
                SubscriptionState.refreshStatuses(matchIds);
                return;
            }
            // A reply carries either one object under query.results.json or a JSON array string
            // under query.results.result. Both forms are processed.
            JSONObject json1 = json.optJSONObject("results");
            if (json1 == null) {
                if (callback!=null) {
                    callback.onFailure();
                }
                SubscriptionState.refreshStatuses(matchIds);
                return;
            }
            json1.optJSONArray("result");
            JSONObject json2 = json1.optJSONObject("json");
            String s2 = json1.optString("result", null);

            if (json2 != null) {
                int seqNo = Integer.parseInt(json2.getString("seq_no"));
                String s3 = json2.getString("register_id");
                json2.getString("error_msg");
                int ret_code = Integer.parseInt(json2.getString("ret_code"));
                // Codes -6 and -8 leave the rule in pending so it is sent again. Any other code
                // confirms it and sets its register id. seq_no must be a key of pending.
                if (ret_code != -6 && ret_code != -8) {
                    PushRule pushrule = (PushRule)pending.remove(Integer.valueOf(seqNo));
                    pushrule.setRegisterId(s3);
                    if (notify) {
                        CricketPushReceiver.ruleStore.insertRule(pushrule.getSubscriptionId(), pushrule.getSubscriptionType(), pushrule.getEventNumber(), pushrule.getRegisterId());
                    }
                }
            }
            if (s2 != null) {
                JSONArray jsonarray = new JSONArray(s2);
                Log.d("CricketPush", s);
                Log.d("CricketPush", "arr is : " + jsonarray.length());
                for (int j2=0; j2<jsonarray.length(); j2++) {
                    JSONObject json3 = jsonarray.getJSONObject(j2);
                    int seqNo2 = Integer.parseInt(json3.getString("seq_no"));
                    String s8 = json3.getString("register_id");
                    json3.getString("error_msg");
                    int ret_code2 = Integer.parseInt(json3.getString("ret_code"));
                    Log.d("CricketPush", "point1 : " + j2 + " : " + seqNo2);

                    if (ret_code2 != -6 && ret_code2 != -8) {
                        PushRule pushrule3 = (PushRule)pending.remove(Integer.valueOf(seqNo2));
                        pushrule3.setRegisterId(s8);
                        if (notify) {
                            CricketPushReceiver.ruleStore.insertRule(pushrule3.getSubscriptionId(), pushrule3.getSubscriptionType(), pushrule3.getEventNumber(), pushrule3.getRegisterId());
                        }
                    }
                }
            }
            if (json1 != null)
                Log.d("CricketPush", "test json : " + (json2==null) + " : " + (s2==null));
            Log.d("CricketPush", "retry : " + retryCount + " : " + pending.size());
            // Retry the rules that were not confirmed, at most twice
            if (pending.size() == 0 || retryCount == 2) {
                if (pending.size()>0 && callback!=null) {
                    callback.onFailure();
                }
                SubscriptionState.refreshStatuses(matchIds);
                return;
            }
            // For example, with 3 rules where one gets -6 on attempt 0, only that rule is resent,
            // with retryCount 1.
            List list = new ArrayList();
            list.addAll(pending.values());
            CricketPushReceiver.insertRules(context, list, retryCount + 1, notify, callback);
            return;
        }
        catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
            Log.e("CricketPush", "JSON Parse exception");
            if (callback!=null) {
                callback.onFailure();
            }
            SubscriptionState.refreshStatuses(matchIds);
            return;
        }
    }

    /**
     * A transport error refreshes statuses and then reports through
     * CricketPushReceiver.reportError when a callback exists.
     */
    @Override
    public final void onError(String s) {
        request.cancelTimer();
        SubscriptionState.refreshStatuses(matchIds);
        if (callback != null)
            CricketPushReceiver.reportError(context, callback);
    }

    /**
     * Handled the same way as onError.
     */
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
    final Map pending;
    final boolean notify;
    final int retryCount;
    int successCount;
    int maxRetries;

}
