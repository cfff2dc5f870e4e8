/*
 * Keeps a status number per key and the StatusListeners that show it, in two static maps shared
 * across the push package. A status comes from CricketPushReceiver.getRulesByKey: 3 when rules are
 * stored for the key, 1 when none. statusFor and queryStatus fill the cache this way on first use,
 * and the refresh methods recompute it. setStatusAndNotify writes a value and calls each listener
 * registered for that key. While mode is 7, as it is at start, statusFor reports 1 whatever is
 * stored.
 */
package com.yahoo.cricket.push;

import android.util.Log;
import android.widget.CompoundButton;

import com.yahoo.cricket.commentary.HttpRequestTask;
import com.yahoo.cricket.commentary.ResponseCallback;
import com.yahoo.cricket.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SubscriptionState {

    public static int getMode() {
        return mode;
    }

    /**
     * The value is cached on first call and returned until a refresh or setStatusAndNotify
     * overwrites it, even if the stored rules change; mode 7 bypasses the cache entirely.
     */
    public static int statusFor(String s) {
        if (mode == 7) {
            return 1;
        }
        if (!statusByMatch.containsKey(s)) {
            List list = CricketPushReceiver.getRulesByKey(s);
            if (list.size() > 0) {
                statusByMatch.put(s, 3);
            } else {
                statusByMatch.put(s, 1);
            }
        }

        return ((Integer) statusByMatch.get(s)).intValue();
    }

    public static void setMode(int i) {
        mode = i;
    }

    public static void removeCallback(CompoundButton btn) {
        // Both the listener and key tags must be set on the button; if either is missing, or no
        // list exists for the key, nothing happens.
        if (btn.getTag(R.id.matches_subscribe_key_callback) == null || btn.getTag(R.id.matches_subscribe_key_subid) == null) {
            return;
        } else {
            String s = (String)btn.getTag(R.id.matches_subscribe_key_subid);
            StatusListener statuslistener = (StatusListener)btn.getTag(R.id.matches_subscribe_key_callback);
            if (callbacksByMatch.containsKey(s)) {
                List list = (List)callbacksByMatch.get(s);
                if (list != null) {
                    list.remove(statuslistener);
                }
                return;
            }
        }
    }

    public static void setStatusAndNotify(String s, int i) {
        if (statusByMatch.containsKey(s)) {
            ((Integer)statusByMatch.get(s)).intValue();
        }
        // The map is written before any listener runs, so a listener calling queryStatus sees the
        // new value.
        statusByMatch.put(s, Integer.valueOf(i));
        List list = (List)callbacksByMatch.get(s);
        if (list == null) {
            return;
        }
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            StatusListener statuslistener = (StatusListener)iterator.next();
            statuslistener.onStatusChanged(s, i);
        }
    }

    public static void subscribe(String s, ResponseCallback responsecallback) {
        HttpRequestTask httprequesttask = new HttpRequestTask(s, responsecallback);
        httprequesttask.useAlternateQuery();
        httprequesttask.startRequest();
    }

    public static void addCallback(String s, StatusListener statuslistener) {
        // A listener already in the list is not added twice. The log line calls statusFor and
        // queryStatus, which can fill the status cache as a side effect.
        if ((List)callbacksByMatch.get(s) == null) {
            ArrayList arraylist = new ArrayList();

            callbacksByMatch.put(s, arraylist);
        }

        List list = (List)callbacksByMatch.get(s);
        Log.d("CricketPush", "callback size for matchID : " + s + " : is " + list.size() + " status : " + statusFor(s) + " true status : " + queryStatus(s));
        if (!list.contains(statuslistener))
            list.add(statuslistener);
    }

    public static void refreshStatuses(Set set) {
        // Recomputes each key from stored rules, ignoring the cache and mode, then notifies; a key
        // with two stored rules gets 3 and its listeners see 3.
        Iterator iterator = set.iterator();
        do {
            if (!iterator.hasNext())
                return;
            String s = (String)iterator.next();
            List list = CricketPushReceiver.getRulesByKey(s);
            int i = 1;
            if (list.size() > 0) {
                i = 3;
            }
            statusByMatch.put(s, i);
            resolveStatus(s);
            setStatusAndNotify(s, i);
        } while (true);
    }

    public static void setStatuses(Set set, int i) {
        for (Iterator iterator = set.iterator(); iterator.hasNext(); setStatusAndNotify((String)iterator.next(), i)) { }
    }

    public static int queryStatus(String s) {
        // Unlike statusFor, mode is ignored, so in mode 7 a key with stored rules still reports 3;
        // onSubscribeClicked uses this value to pick insert or delete.
        if (!statusByMatch.containsKey(s)) {
            if (CricketPushReceiver.getRulesByKey(s).size() == 0) {
                statusByMatch.put(s, 1);
            } else {
                statusByMatch.put(s, Integer.valueOf(3));
            }
        }

        if (statusByMatch.containsKey(s)) {
            return ((Integer)statusByMatch.get(s)).intValue();
        } else {
            return -1;
        }
    }

    public static void refreshAll() {
        // Same recomputation as refreshStatuses for every key that has a listener list, including
        // lists emptied by removeCallback.
        for (Iterator iterator = callbacksByMatch.keySet().iterator(); iterator.hasNext();) {
            String s = (String)iterator.next();
            List list = CricketPushReceiver.getRulesByKey(s);
            int i = 1;
            if (list.size() > 0) {
                i = 3;
            }
            statusByMatch.put(s, i);
            resolveStatus(s);
            setStatusAndNotify(s, i);
        }
    }

    private static int resolveStatus(String s) {
        if (mode == 7) {
            return mode;
        }
        if (statusByMatch.containsKey(s)) {
            return ((Integer)statusByMatch.get(s)).intValue();
        } else {
            return 1;
        }
    }

    private static int mode = 7;
    static Map callbacksByMatch = new HashMap();
    static Map statusByMatch = new HashMap();

}
