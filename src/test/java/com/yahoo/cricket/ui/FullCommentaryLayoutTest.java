package com.yahoo.cricket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import com.yahoo.cricket.data.Ball;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.RealTabs;
import standin.StandIns;

/** Full commentary of live match 301's current innings: all balls, the filter tabs, paging to older overs and the innings tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Activity.class, RealTabs.Host.class, RealTabs.Spec.class, OngoingSeriesTest.NoSdkSandbox.class})
public class FullCommentaryLayoutTest {
    FullCommentaryLayout layout;

    /** From the start to the scorecard (LiveMatchSummaryTest), then the open innings tab's flip button. */
    @Before
    public void setUp() throws Exception {
        StandIns.start();
        ScorecardCommentaryFlipper innings = LiveMatchSummaryTest.scorecard();
        TabManager.tabHost.getCurrentTabView().findViewById(R.id.FullScoreCard_Flip).performClick();
        layout = innings.commentaryLayout;
        awaitList();
    }

    void awaitList() throws InterruptedException {
        LiveMatchSummaryTest.await(() -> !layout.loading && layout.entries.size() > 0);
    }

    Ball ball(int i) {
        return (Ball) ((CommentaryItem) layout.entries.get(i)).content;
    }

    @Test
    public void allTabShowsTheLatestOversAndPagesToOlderOnes() throws Exception {
        // overs 13 down to 9 with an "End of over" row between overs
        assertEquals(13, ball(0).getRuns());
        CommentaryItem last = (CommentaryItem) layout.entries.get(layout.entries.size() - 1);
        assertEquals(9, ((Ball) last.content).getRuns());
        TextView text = (TextView) layout.adapter.getView(0, null, layout.commentaryList)
                .findViewById(R.id.Commentarydetails);
        assertTrue(text.getText().length() > 0);
        int shown = layout.entries.size();
        layout.loadPreviousIfTop();
        LiveMatchSummaryTest.await(() -> !layout.loading && layout.entries.size() > shown);
        last = (CommentaryItem) layout.entries.get(layout.entries.size() - 1);
        assertEquals(8, ((Ball) last.content).getRuns());

        // the first innings' tab, picked while the commentary is in front, shows its overs: 20 first
        TabManager.tabHost.setCurrentTab(0);
        LiveMatchSummaryTest.await(() -> !layout.loading && layout.entries.size() > 0 && ball(0).getRuns() == 20);
    }

    @Test
    public void wicketsFoursAndSixesTabsShowOnlyThoseBalls() throws Exception {
        int[] expected = {0, 3, 10, 3};
        for (int tab = 1; tab <= 3; tab++) {
            ((Button) layout.tabButtons.get(tab)).performClick();
            awaitList();
            assertEquals(expected[tab], layout.entries.size());
            for (int i = 0; i < layout.entries.size(); i++) {
                Ball ball = ball(i);
                if (tab == 1) {
                    assertEquals(1, ball.getWicketKeeper());
                } else {
                    assertEquals(1, ball.getSubstitute());
                    assertEquals(tab == 2 ? 4 : 6, ball.getFours());
                }
            }
        }
    }
}
