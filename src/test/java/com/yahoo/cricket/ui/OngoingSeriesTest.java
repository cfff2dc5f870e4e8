/*
 * Walks the ongoing-series screens from the home screen: the series list, one series' details tab
 * host with its Fixtures and Points tabs, and the summary, live and team profile screens their
 * rows lead to. Navigation is checked through Intents. follow waits for the next Intent an
 * activity starts, asserts its class name and builds that activity; next reads the application's
 * next started Intent without opening it. Values passed between screens are read from ObjectCache
 * right after each click. A row's contents are compared as its non-empty TextView texts in layout
 * order, joined with " | ".
 */
package com.yahoo.cricket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.yahoo.cricket.cache.OngoingSeriesListener;
import com.yahoo.cricket.modelimpl.TeamInfo;
import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.modelimpl.MatchModel;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import standin.RealTabs;
import standin.StandIns;
import standin.StartExample;

/**
 * Ongoing series, from the home screen's series button: the list, one series' Fixtures and Points
 * Table tabs, and the screens their rows open. Screens are named by the Intents the app starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Activity.class, RealTabs.Host.class, RealTabs.Spec.class, OngoingSeriesTest.NoSdkSandbox.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OngoingSeriesTest {
    /** Lets the tab host start its tab content activities (the host has no SDK sandbox). */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            // Always answering false means an intent started by the tab host is never treated as
            // an SDK sandbox activity intent.
            return false;
        }
    }

    // Package prefix added to a screen's simple name before it is compared with an Intent's
    // component class name.
    static final String UI = "com.yahoo.cricket.ui.";

    @Before
    public void setUp() {
        StandIns.start();
    }

    @Test
    public void theSeriesButtonListsEachSeriesAndOpensTheOneTapped() throws Exception {
        Activity list = seriesButton(home(), UI + "OngoingSeries");
        ListView rows = (ListView) list.findViewById(R.id.Ongoinglist);
        // Four rows means two series, each placed after its spacer, so the series sit at positions
        // 1 and 3.
        await(() -> rows.getAdapter().getCount() == 4);
        // A blank spacer row before each series.
        assertEquals("Indian T20 League 2026-27 | 25th November-6th January", texts(rows, 1));
        assertEquals("Australia tour of India 2026-27 | 12th December-18th December", texts(rows, 3));

        // Clicks with a null view at position 3, the second series. The click must already have
        // stored "OngoingSeries" under OSDBack by the time the next line reads it.
        rows.performItemClick(null, 3, 3);
        assertEquals("OngoingSeries", ObjectCache.getInstance().get("OSDBack"));
        // Details open in two hops: OngoingSeriesDetailsInitial starts first, and it then starts
        // OngoingSeriesDetails.
        Activity details = follow(follow(list, UI + "OngoingSeriesDetailsInitial"), UI + "OngoingSeriesDetails");
        assertEquals("Australia tour of India 2026-27", text(details, R.id.OGSD_Title));
        assertEquals("12th December-18th December", text(details, R.id.OGSD_DurationText));
        // Opened from the list, the back button reads "Ongoing". Opened straight from the home
        // button it reads "Matches", as the next test checks.
        assertEquals("Ongoing", text(details, R.id.OGSD_BackToMatches));
        assertEquals(2, ((TabActivity) details).getTabHost().getTabWidget().getTabCount());
    }

    @Test
    public void withOneSeriesTheButtonOpensItDirectly() throws Exception {
        Activity home = home();
        await(() -> home.findViewById(R.id.OngoingSeriesButton).hasOnClickListeners());
        // The home screen's rule for a single series, on the list it loaded.
        ((OngoingSeriesListener) home).onSeriesInserted(200, 1);
        Button button = (Button) home.findViewById(R.id.OngoingSeriesButton);
        // With a single series, the button shows that series' name and goes straight to its
        // details, skipping the list.
        assertEquals("Indian T20 League 2026-27", button.getText().toString());
        button.performClick();
        Activity details = follow(follow(home, UI + "OngoingSeriesDetailsInitial"), UI + "OngoingSeriesDetails");
        assertEquals("Indian T20 League 2026-27", text(details, R.id.OGSD_Title));
        assertEquals("Matches", text(details, R.id.OGSD_BackToMatches));
    }

    @Test
    public void fixturesAreListedByDayAndOpenTheirMatchSummary() throws Exception {
        Activity home = home();
        TabActivity details = (TabActivity) firstSeries(home);
        // Tab content activities are looked up in the tab activity's local activity manager by
        // their tag.
        Activity fixtures = details.getLocalActivityManager().getActivity("Fixtures");
        ListView rows = (ListView) fixtures.findViewById(R.id.androidlist);
        // 11 matches on 11 days: a date header before each.
        assertEquals(22, rows.getAdapter().getCount());
        // Passing the row text as the message shows the actual header if the check fails. endsWith
        // allows other text before the date.
        assertTrue(texts(rows, 0), texts(rows, 0).endsWith("25th November, Wednesday"));
        assertEquals("CHE vs MUM | Match 1 | MUM won by 5 wickets", texts(rows, 1));
        assertEquals("CHE vs MUM | Match 7, Lakeside Park, Chennai | Play in Progress", texts(rows, 13));
        assertEquals("KOL vs BLR | Match 8, Riverside Ground, Kolkata", texts(rows, 15));

        rows.performItemClick(null, 1, 1);
        // Row 1 is a finished match. It starts RecentMatchSummaryUI and stores that match, innings
        // number 283, in ObjectCache as MatchInfo.
        next(UI + "RecentMatchSummaryUI");
        assertEquals(283, ((MatchModel) ObjectCache.getInstance().get("MatchInfo")).getInningsNumber());
        assertEquals("OngoingSeriesDetails", ObjectCache.getInstance().get("RecentMatchSummaryBack"));

        // The live match goes on with the home screen's copy, which has the scores.
        rows.performItemClick(null, 13, 13);
        // Row 13 is the match in progress, so it starts LiveMatchSummary instead.
        next(UI + "LiveMatchSummary");
        MatchModel live = (MatchModel) ObjectCache.getInstance().get("MatchInfo");
        assertEquals(302, live.getInningsNumber());
        assertTrue(live.getCurrentInnings() != null);
        assertEquals("OngoingSeriesDetails", ObjectCache.getInstance().get("LiveMatchSummaryBack"));

        // Headers and matches yet to start open nothing.
        rows.performItemClick(null, 14, 14);
        rows.performItemClick(null, 15, 15);
        // Idles once so that any start the clicks posted would run. next() has already consumed
        // the two earlier Intents, so a null here means positions 14 and 15 started nothing.
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void thePointsTableListsTeamsByPointsAndOpensATeamsProfile() throws Exception {
        TabActivity details = (TabActivity) firstSeries(home());
        // Selecting tab 1 makes the tab host start its Points content before it is looked up.
        details.getTabHost().setCurrentTab(1);
        Activity points = details.getLocalActivityManager().getActivity("Points");
        TableLayout table = (TableLayout) points.findViewById(R.id.points_table);
        List<TableRow> teams = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            // Only TableRow children count as teams; any other child views of the table are
            // skipped.
            if (table.getChildAt(i) instanceof TableRow) teams.add((TableRow) table.getChildAt(i));
        }
        assertEquals(4, teams.size());
        // Team, played, won, lost, tied or no result, net run rate, points.
        assertEquals("MW | 3 | 3 | 0 | 0 | +0.98 | 6", cells(teams.get(0)));
        assertEquals("CL | 3 | 2 | 1 | 0 | +0.99 | 4", cells(teams.get(1)));
        assertEquals("KK | 3 | 1 | 2 | 0 | +0.03 | 2", cells(teams.get(2)));
        assertEquals("BR | 3 | 0 | 3 | 0 | -1.91 | 0", cells(teams.get(3)));

        // Tapping the top row opens TeamProfile. It stores that team under team_item and puts the
        // points table's name under OSDBack.
        teams.get(0).performClick();
        next(UI + "TeamProfile");
        TeamInfo team = (TeamInfo) ObjectCache.getInstance().get("team_item");
        assertEquals("1111", team.GetTeamId());
        assertEquals("Mumbai Waves", team.TeamName());
        assertEquals("OngoingSeriesPointsTable", ObjectCache.getInstance().get("OSDBack"));
    }

    /** From the start (the manifest's launcher screen), the home screen with the series list loaded. */
    static Activity home() throws Exception {
        // StartExample.launch first leads to Matches, the home screen. The wait ends once the
        // series button has a click listener, which these tests treat as the sign that the series
        // list has loaded.
        Activity home = follow(StartExample.launch(), UI + "Matches");
        await(() -> home.findViewById(R.id.OngoingSeriesButton).hasOnClickListeners());
        return home;
    }

    // Clicks the series button and follows to whichever screen the caller expects: the list for
    // several series, or the details for one.
    static Activity seriesButton(Activity home, String screen) throws Exception {
        home.findViewById(R.id.OngoingSeriesButton).performClick();
        return follow(home, screen);
    }

    /** Series 1201 (points table and 11 fixtures) opened from the list. */
    static Activity firstSeries(Activity home) throws Exception {
        Activity list = seriesButton(home, UI + "OngoingSeries");
        ListView rows = (ListView) list.findViewById(R.id.Ongoinglist);
        await(() -> rows.getAdapter().getCount() == 4);
        // Position 1 is the first series, after its spacer row.
        rows.performItemClick(null, 1, 1);
        return follow(follow(list, UI + "OngoingSeriesDetailsInitial"), UI + "OngoingSeriesDetails");
    }

    static Activity open(Intent intent) throws Exception {
        // Resolves the Intent's component class by name and builds it with setup(). asSubclass
        // throws ClassCastException if that class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the app until it starts the named screen, then opens that one. */
    static Activity follow(Activity from, String screen) throws Exception {
        // The one-element array lets the lambda keep what it polled. getNextStartedActivity
        // removes the Intent it returns, so the Intent must be saved on the same poll that finds
        // it.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(screen, next[0].getComponent().getClassName());
        return open(next[0]);
    }

    static Intent next(String screen) {
        // Reads the application's shadow instead of an activity's, and does not wait. The click
        // must therefore already have started the screen, or getComponent throws
        // NullPointerException on the null Intent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen, next.getComponent().getClassName());
        return next;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The non-empty texts of a list row, joined with " | ". */
    static String texts(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        // getView with a null convertView inflates a fresh row for that position.
        collect(adapter.getView(position, null, list), texts);
        return String.join(" | ", texts);
    }

    static String cells(TableRow row) {
        List<String> texts = new ArrayList<>();
        collect(row, texts);
        return String.join(" | ", texts);
    }

    static void collect(View view, List<String> texts) {
        // Visits a view before its children, so texts come out in layout order. Empty TextViews
        // are skipped, which is why spacer rows add nothing. Buttons are TextViews too, so their
        // labels are included.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), texts);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Checks before the first idle, so a condition that is already true costs no sleep. There
        // are at most 400 rounds of idle plus 25 ms.
        boolean there = done.getAsBoolean();
        for (int i = 0; i < 400 && !there; i++) {
            idle();
            there = done.getAsBoolean();
        }
        assertTrue("the app did not get there", there);
    }

    static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(25);
    }
}
