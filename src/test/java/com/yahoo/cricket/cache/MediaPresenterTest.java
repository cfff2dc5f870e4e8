/*
 * Robolectric test that builds a MediaPresenter for a match with only innings number 999 set,
 * waits until the presenter calls clear(), and checks that no team names were shown. It reuses
 * LiveMatchHandlerTest's setUp and runs with Conscrypt off.
 */
package com.yahoo.cricket.cache;

import static org.junit.Assert.assertTrue;

import com.yahoo.cricket.modelimpl.LiveMatchInfo;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** The recent match summary's presenter on a match the feed does not know (its error path). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MediaPresenterTest implements MatchSummaryView {
    String[] teams;
    boolean failed;

    @Before
    public void setUp() {
        // A new LiveMatchHandlerTest is used only for its setUp; its own fields play no part.
        new LiveMatchHandlerTest().setUp();
    }

    @Test
    public void aMatchTheFeedDoesNotKnowEndsInTheErrorState() throws Exception {
        LiveMatchInfo tapped = new LiveMatchInfo();
        tapped.setInningsNumber(999);
        new MediaPresenter(this, tapped);
        // failed is set only by clear(), so the wait ends on that call; teams stays null only if
        // showTeamNames never ran or was given null.
        LiveMatchHandlerTest.await(() -> failed);
        assertTrue(teams == null);
    }

    @Override public void showTeamNames(String[] t) { teams = t; }
    @Override public void showResult(String s) { }
    @Override public void showTitle(String s) { }
    @Override public void showSummary(String s) { }
    @Override public void showTeamIds(String[] ids) { }
    @Override public void showDate(String s) { }
    @Override public void showToss(String s) { }
    @Override public void showInnings(String[] t, String[] r, int count) { }
    @Override public void showBatters(Vector players) { }
    @Override public void showBowlers(Vector players) { }
    @Override public void showList(Vector a) { }
    @Override public void showProfileImage(Object image) { }
    @Override public void showBannerImage(Object image) { }
    @Override public void showImage(Object image) { }
    @Override public void clear() { failed = true; }
}
