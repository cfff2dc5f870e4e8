/*
 * Drives the recent-results screen from the home screen's button and checks month stepping, the
 * list of day headers and matches for each month, and the retry dialog after a feed failure. Each
 * test calls StandIns.start() in setUp, and feedUp brings the feed back up after every test so
 * that a test which takes it down does not affect the next one. UpcomingMatchesTest also calls
 * await, text and homeButton, so their loop limits and assertion messages apply to both screens.
 */
package com.yahoo.cricket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StartExample.follow;
import static standin.StartExample.idle;
import static standin.StartExample.launch;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yahoo.cricket.modelimpl.LiveMatchInfo;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.RealTabs;
import standin.StandIns;

/** Recent results by month, from the home screen's button, on the stand-in's past matches (Nov and Dec 2026). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = {RealTabs.Activity.class, RealTabs.Host.class, RealTabs.Spec.class})
public class RecentMatchesTest {

    @Before
    public void setUp() {
        StandIns.start();
    }

    @After
    public void feedUp() {
        // Runs even after a passing test, because two tests here call feedDown(true) and that
        // state would otherwise carry into later tests in the same process.
        StandIns.feedDown(false);
    }

    // Calls idle() up to 400 times and stops as soon as the condition holds. The final assertTrue
    // fails with the message if the app's request never answered, so the test does not hang.
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) idle();
        assertTrue("no answer from the app's request", done.getAsBoolean());
    }

    // The cast throws if id names a view that is not a TextView.
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the home screen's button of that label and opens the screen it starts. */
    static Activity homeButton(Activity home, String label) throws Exception {
        // findViewsWithText collects every view whose text matches the label, and only the first
        // one is clicked. If nothing matches, the list is empty and get(0) throws.
        ArrayList<View> found = new ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        return follow(home);
    }

    /** Steps back from the current month to the month shown as label and waits for its list. */
    static void stepBackTo(RecentMatches screen, String label) throws InterruptedException {
        // Waits for the opening month's load to finish, shown as either a count line starting with
        // "Showing" or a "No..." message, so that stepping begins from a loaded screen.
        await(() -> text(screen, R.id.noofmatchestext).startsWith("Showing") || text(screen, R.id.noofmatchestext).startsWith("No"));
        // Taps back up to 120 times and checks the label before each tap, so the target month is
        // reached however far the current month is from it. If it is never shown, the assertEquals
        // below fails.
        for (int i = 0; i < 120 && !text(screen, R.id.monthtext).equals(label); i++) {
            screen.prevMonthButton.performClick();
        }
        assertEquals(label, text(screen, R.id.monthtext));
        // Just after the last tap the count line can still be blank while that month loads, so
        // this waits for any text that is not blank.
        await(() -> text(screen, R.id.noofmatchestext).trim().length() > 0);
    }

    @Test
    public void monthsOfResultsAndATapOpensTheSummary() throws Exception {
        RecentMatches screen = (RecentMatches) homeButton(follow(launch()), "Recent Matches");
        // The screen opens on the current month with the next-month button gone.
        assertEquals(View.GONE, screen.nextMonthButton.getVisibility());

        stepBackTo(screen, "December 2026");
        assertEquals("Showing result for 5 matches", text(screen, R.id.noofmatchestext));
        ListView list = (ListView) screen.findViewById(R.id.androidlist);
        // A day header, then its match: 291 on Saturday 12th, the latest first.
        assertEquals("12th December, Saturday", list.getAdapter().getItem(0));
        // Position 1 holds the match itself, a LiveMatchInfo, under the header at position 0.
        LiveMatchInfo first = (LiveMatchInfo) list.getAdapter().getItem(1);
        assertEquals(291, first.getInningsNumber());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("1st T20I", ((TextView) row.findViewById(R.id.matchnumbertext)).getText().toString());
        // Ten items for five matches means there is one header per match, so no two of this
        // month's matches fall on the same day.
        assertEquals(10, list.getAdapter().getCount());

        // One more step back makes the next-month button visible, since there is now a later month
        // to return to.
        screen.prevMonthButton.performClick();
        assertEquals("November 2026", text(screen, R.id.monthtext));
        assertEquals(View.VISIBLE, screen.nextMonthButton.getVisibility());
        await(() -> text(screen, R.id.noofmatchestext).trim().length() > 0);
        assertEquals("Showing result for 5 matches", text(screen, R.id.noofmatchestext));

        // The month before has no matches. The count line shows the empty message, and the adapter
        // is emptied rather than left holding the previous month's 10 items.
        screen.prevMonthButton.performClick();
        await(() -> text(screen, R.id.noofmatchestext).trim().length() > 0);
        assertEquals("October 2026", text(screen, R.id.monthtext));
        assertEquals("No results found for this month", text(screen, R.id.noofmatchestext));
        assertEquals(0, list.getAdapter().getCount());

        // Stepping forward reloads that month instead of keeping the empty list, so the count is
        // 10 again.
        screen.nextMonthButton.performClick();
        await(() -> text(screen, R.id.noofmatchestext).trim().length() > 0);
        assertEquals("November 2026", text(screen, R.id.monthtext));
        assertEquals(10, list.getAdapter().getCount());
    }

    @Test
    public void aFeedErrorOffersARetryThatReloadsTheMonth() throws Exception {
        // The home screen is opened while the feed is up, so only the request made by the button
        // tap meets the failure.
        Activity home = follow(launch());
        StandIns.feedDown(true);
        RecentMatches screen = (RecentMatches) homeButton(home, "Recent Matches");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Network Connection Failure", shadowOf(dialog).getMessage().toString());
        // After the failure the count line stays empty, which is why the retry wait below can
        // accept any text that is not empty.
        assertEquals("", text(screen, R.id.noofmatchestext));

        // The feed has to be up again before the positive button is tapped, or the retry would
        // meet the same failure.
        StandIns.feedDown(false);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> text(screen, R.id.noofmatchestext).length() > 0);
    }

    @Test
    public void aRetryOnAnEarlierMonthReloadsThatMonth() throws Exception {
        RecentMatches screen = (RecentMatches) homeButton(follow(launch()), "Recent Matches");
        // The failure is switched on only after a month has loaded, so the request that fails is
        // the one for the month before it.
        stepBackTo(screen, "December 2026");
        StandIns.feedDown(true);
        screen.prevMonthButton.performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        StandIns.feedDown(false);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> text(screen, R.id.noofmatchestext).trim().length() > 0);
        // The retry loads the month the user stepped to, not the month that was showing when the
        // request failed.
        assertEquals("November 2026", text(screen, R.id.monthtext));
        assertEquals("Showing result for 5 matches", text(screen, R.id.noofmatchestext));
    }
}
