/*
 * Reaches a recent match's summary through the home screen's Recent Matches button, then checks
 * the header, toss, result and both scores once the summary list has loaded. It also checks that
 * ObjectCache then holds a loaded two-innings match as MatchInfo instead of the tapped row. The
 * scorecard button must start FullScoreCard with IsScorecard 1, and the commentary button an
 * Intent with IsScorecard 0. Finally, the summary's two rows must lead to a player profile and a
 * photo album. Navigation, waiting and text reading reuse RecentMatchesTest's helpers.
 */
package com.yahoo.cricket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StartExample.follow;
import static standin.StartExample.launch;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.modelimpl.AlbumInfo;
import com.yahoo.cricket.modelimpl.LiveMatchInfo;
import com.yahoo.cricket.modelimpl.MatchModel;
import com.yahoo.cricket.modelimpl.PlayerProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import standin.RealTabs;
import standin.StandIns;

/** A recent result's summary (match 291 of the stand-in), tapped in RecentMatches. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = {RealTabs.Activity.class, RealTabs.Host.class, RealTabs.Spec.class})
public class RecentMatchSummaryUITest {

    @Before
    public void setUp() {
        StandIns.start();
    }

    @Test
    public void scoresTossResultPlayersAndAlbums() throws Exception {
        RecentMatches results = (RecentMatches) RecentMatchesTest.homeButton(follow(launch()), "Recent Matches");
        // Steps the results back to the month that holds the match before row 1 is read.
        RecentMatchesTest.stepBackTo(results, "December 2026");
        ListView list = (ListView) results.findViewById(R.id.androidlist);
        LiveMatchInfo tapped = (LiveMatchInfo) list.getAdapter().getItem(1);
        // Checking row 1's innings number before the click means a change in list order fails
        // here, not later on the summary's texts.
        assertEquals(291, tapped.getInningsNumber());
        list.performItemClick(null, 1, 1);
        RecentMatchSummaryUI screen = (RecentMatchSummaryUI) follow(results);
        ListView rows = (ListView) screen.findViewById(R.id.summarylist);

        // Waits for at least the two rows clicked below: the man of the match and the album.
        RecentMatchesTest.await(() -> rows.getAdapter().getCount() >= 2);
        assertEquals("IND vs AUS", RecentMatchesTest.text(screen, R.id.RMSTitle));
        assertEquals("1st T20I", RecentMatchesTest.text(screen, R.id.RMSmatchNoPlusFormat));
        assertEquals("12th December, Saturday", RecentMatchesTest.text(screen, R.id.RMSmatchDay));
        assertEquals("IND won the toss and elected to bat", RecentMatchesTest.text(screen, R.id.RMSOneDayMatchTossInfo));
        assertEquals("AUS won by 6 wickets", RecentMatchesTest.text(screen, R.id.RMSOneDayMatchResult1));
        assertEquals("IND 143/5 (20)", RecentMatchesTest.text(screen, R.id.RMSTeamScore));
        assertEquals("AUS 144/4 (15.2)", RecentMatchesTest.text(screen, R.id.RMSTeamScore2));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.RMSButtontoFullScorecard).getVisibility());
        assertEquals("Recent", RecentMatchesTest.text(screen, R.id.RMSBacktoRecentMatches));

        // The loaded scorecard replaces the tapped row for the full scorecard.
        MatchModel loaded = (MatchModel) ObjectCache.getInstance().get("MatchInfo");
        // assertNotSame compares identity, so the summary must have stored a different object
        // under MatchInfo than the row it was opened with.
        assertNotSame(tapped, loaded);
        assertEquals(2, loaded.getInningsCount());

        screen.findViewById(R.id.RMSButtontoFullScorecard).performClick();
        Intent scorecard = shadowOf(screen).getNextStartedActivity();
        assertEquals(FullScoreCard.class.getName(), scorecard.getComponent().getClassName());
        // The default of -1 makes a missing extra fail differently from a 0.
        assertEquals(1, scorecard.getIntExtra("IsScorecard", -1));
        screen.findViewById(R.id.RMSButtontoFullCommentry).performClick();
        assertEquals(0, shadowOf(screen).getNextStartedActivity().getIntExtra("IsScorecard", -1));

        // Man of the match first, then the match's album 7010.
        rows.performItemClick(null, 0, 0);
        assertEquals(PlayerProfileView.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Jack Cranston", ((PlayerProfile) ObjectCache.getInstance().get("player_profile_item")).GetFullName());
        // Row 1 opens PhotoAlbum and stores the match's album under album_item.
        rows.performItemClick(null, 1, 1);
        assertEquals(PhotoAlbum.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("7010", ((AlbumInfo) ObjectCache.getInstance().get("album_item")).GetId());
    }
}
