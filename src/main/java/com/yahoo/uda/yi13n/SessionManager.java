/*
 * Tracks user sessions for events through a lazily created singleton. It keeps the first-visit
 * timestamp and the all-time session count in a private SharedPreferences file. trackActivity is
 * called per event. When more than 30 minutes pass between counted events (timestamps are in
 * seconds), it starts a new session, increments and persists the count, and returns a
 * SessionContext snapshot. Session IDs are the current time in milliseconds as text.
 */
package com.yahoo.uda.yi13n;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public final class SessionManager {
    // in seconds
    protected static final int SESSION_TIMEOUT = 30 * 60;
    //
    private static final int SESSION_NO_TIMESTAMP = -1;
    private static final String PREFS_FILE = "yi13n_ywa_session_data";
    public static final String KEY_NUM_SESSIONS_ALL_TIME = "total_sessions";
    private static final String KEY_FIRST_VISIT = "fv";
    private SharedPreferences sharedPrefs = null;
    private static SessionManager _instance = null;
    // activity lifecycle
    private boolean sessionNeeded = false;
    private int activeActivitiesCount = 0;

    // last stats
    protected String currentSessionID = null;

    protected int lastEventTimestamp = SessionManager.SESSION_NO_TIMESTAMP;
    protected int firstVisitTimestamp = SessionManager.SESSION_NO_TIMESTAMP;
    protected int numSessionsAllTime = 0;

    private Event lastScreenviewEvent = null;

    /**
     * getInstance builds this on first use, so YI13N's parentActivity must already be set at that
     * point. Persisted values are loaded only when preferences were obtained.
     */
    private SessionManager() {
        this.sharedPrefs = YI13N.getInstance().parentActivity.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        if (this.sharedPrefs != null) {
            this.initValues();
        }
    }

    private void commitInt(String key, int value) {
        Editor ed = this.sharedPrefs.edit();
        ed.putInt(key, value);
        ed.commit();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized SessionManager getInstance() {
        if (SessionManager._instance == null) {
            SessionManager._instance = new SessionManager();
        }
        return SessionManager._instance;
    }

    private void initValues() {
        this.firstVisitTimestamp = this.sharedPrefs.getInt(KEY_FIRST_VISIT, SessionManager.SESSION_NO_TIMESTAMP);
        this.numSessionsAllTime = this.sharedPrefs.getInt(KEY_NUM_SESSIONS_ALL_TIME, 0);
    }

    /**
     * Distinct only to the millisecond: two sessions started in the same millisecond get the same
     * ID.
     */
    private String makeSessionIdentifier() {
        long time = System.currentTimeMillis();
        return String.valueOf(time); // for now
    }

    /**
     * Writes the new total before returning the ID, so the stored count keeps up with every
     * session started.
     */
    private String newSession() {
        this.numSessionsAllTime++;
        this.commitInt(KEY_NUM_SESSIONS_ALL_TIME, this.numSessionsAllTime);
        return makeSessionIdentifier();
    }

    /**
     * Activity handling
     */
    public final void decActivityCount() {
        this.activeActivitiesCount--;
    }

    public final int getActivityCount() {
        return this.activeActivitiesCount;
    }

    public final SessionContext getCurrentSessionContext() {
        return new SessionContext(this.numSessionsAllTime, this.currentSessionID);
    }

    public final int getFirstVisitTimestamp() {
        return this.firstVisitTimestamp;
    }

    public final Event getLastScreenviewEvent() {
        return this.lastScreenviewEvent;
    }

    public final boolean getSessionNeeded() {
        return this.sessionNeeded;
    }

    public final void incActivityCount() {
        this.activeActivitiesCount++;
    }

    public final void setSessionNeeded(boolean sNeeded) {
        this.sessionNeeded = sNeeded;
    }

    /**
     * Returns null for a null event or a TELEMETRY event; a TELEMETRY event also skips location
     * annotation and session changes. For counted types, a gap above 1800 seconds starts a new
     * session. With a last timestamp of 1000, an event at 2900 (gap 1900) opens a session, while
     * one at 2700 (gap 1700) continues the current one. DUMMY only refreshes the timestamp.
     */
    public final synchronized SessionContext trackActivity(Event event) {
        SessionContext cur_session = null;

        if (event != null) {
            int curTimestamp = event.timestamp;
            boolean isPageView = false;
            if (this.firstVisitTimestamp == SessionManager.SESSION_NO_TIMESTAMP) { // never set
                event.firstEventEver = true;
                this.firstVisitTimestamp = curTimestamp;

                // The current count is written together with the first visit, so both keys are
                // stored from the first event on.
                Editor ed = this.sharedPrefs.edit();
                ed.putInt(KEY_FIRST_VISIT, this.firstVisitTimestamp);
                ed.putInt(KEY_NUM_SESSIONS_ALL_TIME, this.numSessionsAllTime);
                ed.commit();

                // first trigger!
                this.lastEventTimestamp = SessionManager.SESSION_NO_TIMESTAMP;
                // A counted event type replaces this ID below when it opens the first session.
                this.currentSessionID = makeSessionIdentifier();
                this.lastScreenviewEvent = null;
            }
            switch (event.type) {
                case PAGEVIEW:
                    this.lastScreenviewEvent = event;
                    isPageView = true;
                    // intentional fall through
                case EVENT:
                case CLICK:
                case LINKVIEWS:
                    // A non-pageview that opens a session first gets a screenview logged through
                    // YI13N, built from the last pageview when there is one. A pageview needs
                    // none, since it is the screenview.
                    if ((curTimestamp - this.lastEventTimestamp) > 30 * 60) {
                        if (!isPageView) {
                            if (this.lastScreenviewEvent != null) {
                                InternalLogger.log("Will call logScreenviewUsingEventAndLastScreenview");
                                YI13N.getInstance().logScreenviewUsingEventAndLastScreenview(event, this.lastScreenviewEvent);
                            }
                            else {
                                InternalLogger.log("Will call logMissingScreenviewForEvent: no lastScreenviewEvent for event processed in SessionManager.");
                                YI13N.getInstance().logMissingScreenviewForEvent(event);
                            }

                        }
                        // start a new session
                        this.currentSessionID = this.newSession();
                        event.isSessionStart = true;
                    }
                    this.lastEventTimestamp = curTimestamp;
                    break;
                case SESSION_END:
                    // Makes the next counted event with a timestamp above 1799 open a new session,
                    // however little time has passed.
                    this.lastEventTimestamp = SessionManager.SESSION_NO_TIMESTAMP;
                    break;
                case DUMMY:
                    this.lastEventTimestamp = curTimestamp;
                    break;
                case TELEMETRY:
                	// this one doesn't count against sessionizing and won't get location annotated
                	return cur_session;
            }
            //
            // Location support
            //

            LocationTracker.getInstance().annotateLocation(event);

            cur_session = new SessionContext(this.numSessionsAllTime, this.currentSessionID);
        }
        return cur_session;
    }
}
