package com.yahoo.uda.yi13n;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries the session count and session ID attached to an event. toJSON writes them under the
 * sum_sess and sid keys, the same keys SQLiteEventBuffer stores in its RESERVED column and reads
 * back into a new instance.
 */
public class SessionContext {
    public int numSessionsAllTime = 0;
    public String sessionID = "";
    public static final String KEY_SESSION_TOTAL_ALL_TIME = "sum_sess";
    public static final String KEY_SESSION_SID = "sid";

    public SessionContext(int numSessions, String sessionID) {
        this.numSessionsAllTime = numSessions;
        this.sessionID = sessionID;
    }

    public JSONObject toJSON() {
        JSONObject jo = new JSONObject();
        try {
            jo.put(KEY_SESSION_TOTAL_ALL_TIME, numSessionsAllTime);
            jo.put(KEY_SESSION_SID, sessionID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }
}
