/*
 * Binds a toggle button to one match's status. Each instance tags the button with itself as the
 * listener and, as a StatusListener, redraws the button through applyStatus when SubscriptionState
 * reports a change for its subscription id. onSubscribeClicked is the click path: it reads the
 * match id and type tags off the button and inserts or deletes push rules depending on the current
 * status. setSubscriptionId must run before any update reaches applyStatus, since its first check
 * compares against the stored id.
 */
package com.yahoo.cricket.push;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.yahoo.cricket.engine.YahooCricketSettings;
import com.yahoo.cricket.ui.R;

import java.util.ArrayList;
import java.util.List;

public final class SubscriptionToggle implements StatusListener {

    /**
     * Both labels read "Follow", so only the checked state shows on or off. The button starts
     * hidden, since 8 is View.GONE, until applyStatus finds a push token.
     */
    public SubscriptionToggle(CompoundButton btn) {
        subscriptionId = null;
        this.btn = btn;
        btn.setTag(R.id.matches_subscribe_key_callback, this);
        ((ToggleButton)btn).setTextOff("Follow");
        ((ToggleButton)btn).setTextOn("Follow");
        ((ToggleButton)btn).setVisibility(View.GONE);
        btn.invalidate();
    }

    public final void applyStatus(int i, String s) {
        if (btn==null) return;
        // Three guards drop the update: an id other than this toggle's, a callback tag naming a
        // different toggle, or a subid tag naming a different id.
        if (s.compareTo(subscriptionId) != 0)
            return;
        Object obj = btn.getTag(R.id.matches_subscribe_key_callback);
        if (obj!=null && (SubscriptionToggle) obj != this)
            return;
        obj = btn.getTag(R.id.matches_subscribe_key_subid);
        if (obj!=null && ((String) obj).compareTo(s) != 0)
            return;

        // The button shows once the push agent holds a token. Without a push token it is disabled
        // whatever the status. Mode 7 leaves it unchecked but clickable. Status 3 is checked and
        // enabled, 2 unchecked and disabled, 4 checked and disabled, and 1 unchecked and enabled.
        // Any other value leaves the button as it is.
        if (CricketPushReceiver.pushToken != null && CricketPushReceiver.pushToken.trim().length() != 0)
            btn.setVisibility(View.VISIBLE);
        if (CricketPushReceiver.pushToken == null || CricketPushReceiver.pushToken.trim().length() == 0) {
            btn.setChecked(false);
            btn.setEnabled(false);
        } else if (SubscriptionState.getMode() == 7) {
            btn.setChecked(false);
            btn.setEnabled(true);
        } else if (i == 3) {
            btn.setChecked(true);
            btn.setEnabled(true);
        } else if (i == 2) {
            btn.setChecked(false);
            btn.setEnabled(false);
        } else if (i == 4) {
            btn.setChecked(true);
            btn.setEnabled(false);
        } else if (i == 1) {
            btn.setChecked(false);
            btn.setEnabled(true);
        }
    }

    public final void setSubscriptionId(String s) {
        // Removes this toggle from the listener list kept for s, if one exists, before storing s;
        // adding it is left to SubscriptionState.addCallback.
        if (SubscriptionState.callbacksByMatch.containsKey(s)) {
            ((List)SubscriptionState.callbacksByMatch.get(s)).remove(this);
        }
        subscriptionId = s;
    }

    @Override
    public final void onStatusChanged(String s, int i) {
        applyStatus(i, s);
    }

    CompoundButton btn;
    String subscriptionId;

    public static void onSubscribeClicked(Context context, View view, String name, Activity activity) {
        CompoundButton compoundbutton = (CompoundButton)view;
        String matchId = (String)compoundbutton.getTag(R.id.matches_subscribe_key_subid);
        Integer subscriptionType = (Integer)compoundbutton.getTag(R.id.matches_subscribe_key_subtype);
        // The action follows queryStatus, which comes from stored rules and the status cache, not
        // from the button's checked state.
        int status = SubscriptionState.queryStatus(matchId);

        Log.d("CricketPush", "checkbox for team : " + matchId + " : clicked");
        Log.d("CricketPush", "lev 1");
        if (status == 1) {
            Log.d("CricketPush", "lev 2");
            // Status 1 builds rules for the match and type from the event set chosen by the saved
            // notification style. It then inserts them from attempt 0, with SubscribeCallback
            // handling the outcome.
            List rules = CricketPushReceiver.createRules(context, matchId, subscriptionType.intValue(), EventSets.EVENT_SETS[YahooCricketSettings.Instance().NotificationStyle().notificationStyle]);
            CricketPushReceiver.insertRules(context, rules, 0, true, new SubscribeCallback(context, rules, matchId, activity, name));
            return;
        } else if (status == 3) {
            Log.d("CricketPush", "lev 3");
            List rules2 = CricketPushReceiver.getRulesByKey(matchId);
            // In mode 7 a click at status 3 calls insertRules with an empty list and no callback
            // instead of deleting the stored rules.
            if (SubscriptionState.getMode() == 7) {
                CricketPushReceiver.insertRules(context, new ArrayList(), 0, true, null);
                return;
            } else {
                // Outside mode 7 the stored rules are deleted from attempt 0, with
                // UnsubscribeCallback handling the outcome.
                CricketPushReceiver.deleteRules(context, rules2, 0, true, new UnsubscribeCallback(context, rules2, matchId, activity, name));
                return;
            }
        } else {
            // Any other status, such as 2 or 4, is only logged.
            Log.e("CricketPush", "expected only subscribed and unsubscribed from getTrueStatus but got : " + status);
            return;
        }
    }
}
