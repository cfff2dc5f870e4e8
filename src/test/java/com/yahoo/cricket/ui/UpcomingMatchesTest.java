/*
 * Opens the upcoming-fixtures screen from the home screen's button, steps forward month by month
 * to a target month, and checks the count line, the list of a day header followed by its match,
 * and a step back. It reuses RecentMatchesTest's static helpers. When the real current month is
 * already past the data's range, it sets the screen's currentMonth and currentYear fields
 * directly.
 */
package com.yahoo.cricket.ui;

import static org.junit.Assert.assertEquals;
import static standin.StartExample.follow;
import static standin.StartExample.launch;

import android.view.View;
import android.widget.ListView;

import com.yahoo.cricket.modelimpl.MatchInfo;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import standin.RealTabs;
import standin.StandIns;

/** Fixtures by month, from the home screen's button, on the stand-in's upcoming matches (Dec 2026 and Jan 2027). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = {RealTabs.Activity.class, RealTabs.Host.class, RealTabs.Spec.class})
public class UpcomingMatchesTest {

    @Before
    public void setUp() {
        StandIns.start();
    }

    @Test
    public void monthsOfFixtures() throws Exception {
        UpcomingMatches screen = (UpcomingMatches) RecentMatchesTest.homeButton(follow(launch()), "Upcoming Matches");
        // The screen opens with the previous-month button gone.
        assertEquals(View.GONE, screen.prevButton.getVisibility());
        RecentMatchesTest.await(() -> RecentMatchesTest.text(screen, R.id.noofmatchestext).length() > 0);

        // From the current month on to January 2027 (after it, from December 2026 on).
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so year*12+month equals 2027*12 in the target January and
        // exceeds it only afterwards, when stepping forward could never reach that label. The
        // fields are then set to month index 11 of the year before, one step short of the target.
        if (now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) > 2027 * 12) {
            screen.currentMonth = 11;
            screen.currentYear = 2026;
        }
        // Taps forward at most 30 times and checks the label before each tap. The assertEquals
        // below reports a miss.
        for (int i = 0; i < 30 && !RecentMatchesTest.text(screen, R.id.monthtext).equals("January 2027"); i++) {
            screen.nextButton.performClick();
        }
        assertEquals("January 2027", RecentMatchesTest.text(screen, R.id.monthtext));
        assertEquals(View.VISIBLE, screen.prevButton.getVisibility());
        RecentMatchesTest.await(() -> RecentMatchesTest.text(screen, R.id.noofmatchestext).trim().length() > 0);
        assertEquals("3 matches this month", RecentMatchesTest.text(screen, R.id.noofmatchestext));
        ListView list = (ListView) screen.findViewById(R.id.androidupcominglist);
        assertEquals("3rd January, Sunday", list.getAdapter().getItem(0));
        assertEquals(311, ((MatchInfo) list.getAdapter().getItem(1)).getInningsNumber());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Match 10", ((android.widget.TextView) row.findViewById(R.id.matchnumbertext)).getText().toString());

        screen.prevButton.performClick();
        RecentMatchesTest.await(() -> RecentMatchesTest.text(screen, R.id.noofmatchestext).trim().length() > 0);
        assertEquals("December 2026", RecentMatchesTest.text(screen, R.id.monthtext));
        // After stepping back, the last adapter item is that month's last match, since every match
        // comes after its day header.
        assertEquals(306, ((MatchInfo) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).getInningsNumber());
    }
}
