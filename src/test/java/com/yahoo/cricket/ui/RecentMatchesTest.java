package com.yahoo.cricket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.image.AppStorage;
import com.yahoo.cricket.image.ClientInfoProvider;
import com.yahoo.cricket.modelimpl.LiveMatchInfo;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIns;

/** Recent results by month, on the stand-in's past matches (Nov and Dec 2026). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RecentMatchesTest {

    @Before
    public void setUp() {
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        AppStorage.getInstance().init(app.getFilesDir());
        ClientInfoProvider.getInstance(app);
    }

    @After
    public void feedUp() {
        StandIns.feedDown(false);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("no answer from the app's request", done.getAsBoolean());
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Steps back from the current month to the month shown as label and waits for its list. */
    static void stepBackTo(RecentMatches screen, String label) throws InterruptedException {
        await(() -> text(screen, R.id.noofmatchestext).startsWith("Showing") || text(screen, R.id.noofmatchestext).startsWith("No"));
        for (int i = 0; i < 120 && !text(screen, R.id.monthtext).equals(label); i++) {
            screen.prevMonthButton.performClick();
        }
        assertEquals(label, text(screen, R.id.monthtext));
        await(() -> text(screen, R.id.noofmatchestext).trim().length() > 0);
    }

    @Test
    public void monthsOfResultsAndATapOpensTheSummary() throws Exception {
        RecentMatches screen = Robolectric.buildActivity(RecentMatches.class).setup().get();
        assertEquals(View.GONE, screen.nextMonthButton.getVisibility());

        stepBackTo(screen, "December 2026");
        assertEquals("Showing result for 5 matches", text(screen, R.id.noofmatchestext));
        ListView list = (ListView) screen.findViewById(R.id.androidlist);
        // A day header, then its match: 291 on Saturday 12th, the latest first.
        assertEquals("12th December, Saturday", list.getAdapter().getItem(0));
        LiveMatchInfo first = (LiveMatchInfo) list.getAdapter().getItem(1);
        assertEquals(291, first.getInningsNumber());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("1st T20I", ((TextView) row.findViewById(R.id.matchnumbertext)).getText().toString());
        assertEquals(10, list.getAdapter().getCount());

        screen.prevMonthButton.performClick();
        assertEquals("November 2026", text(screen, R.id.monthtext));
        assertEquals(View.VISIBLE, screen.nextMonthButton.getVisibility());
        await(() -> text(screen, R.id.noofmatchestext).trim().length() > 0);
        assertEquals("Showing result for 5 matches", text(screen, R.id.noofmatchestext));

        screen.prevMonthButton.performClick();
        await(() -> text(screen, R.id.noofmatchestext).trim().length() > 0);
        assertEquals("October 2026", text(screen, R.id.monthtext));
        assertEquals("No results found for this month", text(screen, R.id.noofmatchestext));
        assertEquals(0, list.getAdapter().getCount());

        screen.nextMonthButton.performClick();
        await(() -> text(screen, R.id.noofmatchestext).trim().length() > 0);
        assertEquals("November 2026", text(screen, R.id.monthtext));
        assertEquals(10, list.getAdapter().getCount());

        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(RecentMatchSummaryUI.class.getName(), next.getComponent().getClassName());
        assertSame(list.getAdapter().getItem(1), ObjectCache.getInstance().get("MatchInfo"));
        assertEquals("RecentMatches", ObjectCache.getInstance().get("RecentMatchSummaryBack"));
    }

    @Test
    public void aFeedErrorOffersARetryThatReloadsTheMonth() throws Exception {
        StandIns.feedDown(true);
        RecentMatches screen = Robolectric.buildActivity(RecentMatches.class).setup().get();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Network Connection Failure", shadowOf(dialog).getMessage().toString());
        assertEquals("", text(screen, R.id.noofmatchestext));

        StandIns.feedDown(false);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> text(screen, R.id.noofmatchestext).length() > 0);
    }
}
