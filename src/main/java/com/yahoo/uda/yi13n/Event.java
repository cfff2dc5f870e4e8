/*
 * Event holds one logged occurrence: its type, spaceid, priority, pairs and a timestamp split into
 * seconds and milliseconds. The constructors fill these in, and the setters attach session,
 * location and telemetry context afterwards. InMemoryEventBuffer sets the session context when it
 * stores the event, and LocationTracker.annotateLocation sets the location. toJSONObject then
 * turns the event into the object sent in a batch.
 */
package com.yahoo.uda.yi13n;

import com.yahoo.uda.yi13n.YI13N.EventPriority;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * One logged event: its type, spaceid, pairs and the session it belongs to.
 */
public class Event {

    /**
     * SQLiteEventBuffer stores the ordinal, so new types go at the end.
     */
    public enum EventType {
        /**
         * InMemoryEventBuffer.cleanup queues a DUMMY event just to wake the queue thread.
         */
        EVENT, PAGEVIEW, CLICK, LINKVIEWS, SESSION_END, EXCEPTION, TELEMETRY, ORIENTATION_CHANGE, DUMMY
    }

    public EventType type;
    public long spaceid;
    public EventPriority priority;
    public ULTContext ult;
    /** Seconds since the epoch. */
    public int timestamp;
    /** The milliseconds within that second. */
    public int timestamp_ms;
    public boolean isSessionStart = false;
    public boolean firstEventEver = false;
    public SessionContext sessionContext = null;
    public LocationContext location = null;
    public TelemetryContext telemetry = null;

    /**
     * Builds the event with zero timestamps, then replaces them from the clock; for example, 12345
     * ms gives timestamp 12 and timestamp_ms 345.
     */
    public Event(EventType type, long spaceid, EventPriority priority, ULTContext ult) {
        this(type, spaceid, priority, ult, 0, 0);
        long now = System.currentTimeMillis();
        this.timestamp = (int) (now / 1000);
        this.timestamp_ms = (int) (now % 1000);
    }

    public Event(EventType type, long spaceid, EventPriority priority, ULTContext ult, int timestamp, int timestamp_ms) {
        this.type = type;
        this.spaceid = spaceid;
        this.priority = priority;
        // A null ult becomes an empty ULTContext, so later reads of ult, such as in toJSONObject
        // and the buffer's size accounting, do not meet null.
        this.ult = ult != null ? ult : new ULTContext();
        this.timestamp = timestamp;
        this.timestamp_ms = timestamp_ms;
    }

    /**
     * Uses INFO priority, an empty ULTContext and the current time.
     */
    public Event(EventType type, long spaceid) {
        this(type, spaceid, EventPriority.INFO, null);
    }

    public void setSessionContext(SessionContext sessionContext) {
        this.sessionContext = sessionContext;
    }

    public void setLocation(LocationContext location) {
        this.location = location;
    }

    public void setTelemetry(TelemetryContext telemetry) {
        this.telemetry = telemetry;
    }

    /**
     * The event as sent in the "r" array of a batch.
     */
    public JSONObject toJSONObject() {
        JSONObject jo = new JSONObject();
        // A JSONException is printed, not thrown, so the caller gets an object holding only the
        // keys put before the failure.
        try {
            // Locale.US keeps the lowercasing independent of the device locale, so PAGEVIEW is
            // always sent as "pageview".
            jo.put(ULTUtils.KEYNAME_TYPE, type.name().toLowerCase(Locale.US));
            jo.put(ULTUtils.KEYNAME_SPACEID, spaceid);
            jo.put(ULTUtils.KEYNAME_TIMESTAMP, timestamp);
            jo.put(ULTUtils.KEYNAME_TIMESTAMP_MS, timestamp_ms);
            // The page params are always written; link views, click info, session, location and
            // telemetry are written only when present.
            jo.put(ULTUtils.KEYNAME_PAGEPARAMS, new JSONObject(ult.pp.getMap()));
            if (ult.lv != null) {
                jo.put(ULTUtils.KEYNAME_LINKVIEWS, ult.lv.toJSONArray());
            }
            if (ult.ci != null) {
                jo.put(ULTUtils.KEYNAME_CLICKINFO, new JSONObject(ult.ci.getMap()));
            }
            if (sessionContext != null) {
                jo.put(ULTUtils.KEYNAME_YWA_GROUPING, sessionContext.toJSON());
            }
            // The session-start and first-event flags are sent as 1 when true and left out when
            // false.
            if (isSessionStart) {
                jo.put("_ss", 1);
            }
            if (firstEventEver) {
                jo.put("_fe", 1);
            }
            if (location != null) {
                jo.put(ULTUtils.KEYNAME_LOCATION, location.toJSON());
            }
            if (telemetry != null) {
                jo.put(ULTUtils.KEYNAME_TELEMETRY, telemetry.toJSON());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }
}
