/*
 * Drives the analytics library in two ways and inspects the JSON batches that AnalyticsStandIn
 * captured: once through the app's real start, and once with YI13N started directly. freshLibrary
 * runs before each test and shuts down any earlier run of the YI13N singleton, so no test sees
 * another's events. received parses each captured batch, eventsOf flattens the batches' "r" arrays
 * into one event list, and hasView and hasForeground search that list. Posting happens off the
 * test thread, so tests poll with short sleeps until the expected events appear or a round limit
 * runs out.
 */
package com.yahoo.cricket.database.instrument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TabWidget;
import com.yahoo.uda.yi13n.YI13N;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import standin.AnalyticsStandIn;
import standin.RealTabs;
import standin.StartExample;

/** Usage reports from the start (Launch -> home -> News tab), and the library's opt-out and buffer rules. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Activity.class, RealTabs.Host.class, RealTabs.Spec.class})
public class AnalyticsTrackerTest {
    private static final int HOME = CricketSpaceIDs.LIVE_MATCHES.value();
    private static final int NEWS = CricketSpaceIDs.NEWS.value();

    @Before
    public void freshLibrary() throws Exception {
        // clear comes after the shutdown, so anything captured up to and including that shutdown
        // is discarded before the test starts.
        AnalyticsStandIn.install();
        // YI13N is a process singleton that starts once; end an earlier test's run through its own shutdown.
        YI13N yi13n = YI13N.getInstance();
        if (yi13n.isInitialized()) {
            // shutdown is not public, so it is reached by reflection; if the method is absent,
            // getDeclaredMethod throws and setup fails.
            Method shutdown = YI13N.class.getDeclaredMethod("shutdown");
            shutdown.setAccessible(true);
            shutdown.invoke(yi13n);
        }
        AnalyticsStandIn.clear();
    }

    private static Activity activity() {
        // Drives the activity through create, start and resume, so the library receives an
        // activity in the resumed state.
        return Robolectric.buildActivity(Activity.class).create().start().resume().get();
    }

    @Test
    public void homeAndSecondScreenViewsArePostedInABatch() throws Exception {
        Activity home = StartExample.follow(StartExample.launch());
        // the home screen logs its view once the live matches are in
        StartExample.screen(home, "India vs Australia");
        ((TabWidget) home.findViewById(android.R.id.tabs)).getChildAt(2).performClick();
        StartExample.follow(home);

        // the app's start view and foreground event come first; flush() stands in for the flush interval
        List<JSONObject> batches = new ArrayList<>();
        List<JSONObject> events = new ArrayList<>();
        // Runs at most 50 rounds of 200 ms, about 10 seconds, and stops early once both views and
        // the foreground event are seen; each round re-parses every captured batch, so events
        // always holds everything received so far.
        for (int i = 0; i < 50 && !(hasView(events, HOME) && hasView(events, NEWS) && hasForeground(events)); i++) {
            YI13N.getInstance().flush();
            Thread.sleep(200);
            batches = received();
            events = eventsOf(batches);
        }
        assertTrue("home screen view posted", hasView(events, HOME));
        assertTrue("second screen view posted", hasView(events, NEWS));
        assertTrue("foreground event posted", hasForeground(events));
        // Only batches carrying the NEWS view are checked, and each of them must carry prop 147 in
        // its "bp" object.
        for (JSONObject batch : batches) {
            if (hasView(eventsOf(List.of(batch)), NEWS)) {
                assertEquals("one-track property", 147, batch.getJSONObject("bp").getInt("prop"));
            }
        }
    }

    @Test
    public void optedOutUsageIsNotSent() throws Exception {
        Activity activity = activity();
        Properties props = new Properties();
        props.setProperty(YI13N.APP_LEVEL_SPACEID, CricketSpaceIDs.APP_LEVEL_SPACE_ID.value() + "");
        props.setProperty(YI13N.USE_HTTPS, "true");
        props.setProperty(YI13N.OPTOUT_ON, "true");
        // The library is started before the tracker, so tracker.start meets an already started
        // library.
        YI13N.getInstance().start(YI13N.BufferType.INMEMORY, props, activity);
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        tracker.start(activity); // already started: caught inside, as on the summary screens
        tracker.logSpaceView(HOME);
        tracker.logSpaceView(NEWS);
        // An absence cannot be awaited, so ten flush rounds, about 2 seconds, give any post time
        // to arrive before zero batches are asserted.
        for (int i = 0; i < 10; i++) {
            YI13N.getInstance().flush();
            Thread.sleep(200);
        }
        assertEquals(0, AnalyticsStandIn.batches().size());
    }

    @Test
    public void aFullBufferIsPostedWithoutWaitingForTheFlushInterval() throws Exception {
        Activity activity = activity();
        Properties props = new Properties();
        props.setProperty(YI13N.APP_LEVEL_SPACEID, CricketSpaceIDs.APP_LEVEL_SPACE_ID.value() + "");
        // With a 300-byte memory buffer and no flush call anywhere in this test, a view can reach
        // the server only through the buffer-full post.
        props.setProperty(YI13N.MEMORYBUFFER_MAX_BYTES, "300");
        YI13N.getInstance().start(YI13N.BufferType.INMEMORY, props, activity);
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        tracker.start(activity);
        for (int i = 0; i < 10; i++) {
            tracker.logSpaceView(NEWS);
        }
        List<JSONObject> events = new ArrayList<>();
        // Polls for up to 25 rounds of 200 ms, about 5 seconds, without flushing.
        for (int i = 0; i < 25 && !hasView(events, NEWS); i++) {
            Thread.sleep(200);
            events = eventsOf(received());
        }
        assertTrue(hasView(events, NEWS));
    }

    private static List<JSONObject> received() throws Exception {
        List<JSONObject> batches = new ArrayList<>();
        for (String text : AnalyticsStandIn.batches()) {
            batches.add(new JSONObject(text));
        }
        return batches;
    }

    private static List<JSONObject> eventsOf(List<JSONObject> batches) throws Exception {
        List<JSONObject> events = new ArrayList<>();
        for (JSONObject batch : batches) {
            // getJSONArray throws when a batch lacks "r", which fails the test instead of skipping
            // that batch.
            JSONArray r = batch.getJSONArray("r");
            for (int i = 0; i < r.length(); i++) {
                events.add(r.getJSONObject(i));
            }
        }
        return events;
    }

    private static boolean hasForeground(List<JSONObject> events) throws Exception {
        for (JSONObject e : events) {
            // getJSONObject throws when an event has no "pp" object; optString gives an empty
            // string when "_E" is absent, so such an event simply does not match.
            if ("app.state.enterforeground".equals(e.getJSONObject("pp").optString("_E"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasView(List<JSONObject> events, long spaceid) {
        for (JSONObject e : events) {
            // An event matches only when its type "t" is "pageview" and its "s" field equals the
            // space id.
            if ("pageview".equals(e.optString("t")) && e.optLong("s") == spaceid) {
                return true;
            }
        }
        return false;
    }
}
