package com.yahoo.cricket.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.image.ImageLoadingThread;
import com.yahoo.cricket.modelimpl.AlbumInfo;
import com.yahoo.cricket.modelimpl.LiveMatchInfo;
import com.yahoo.cricket.modelimpl.MatchModel;
import com.yahoo.cricket.modelimpl.PlayerProfile;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** The recent match summary's data (match 291 of the stand-in), as RecentMatchSummaryUI gets it. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MediaPresenterTest implements MatchSummaryView {
    String[] teams, scores, runRates;
    String number, date, venue, result, toss;
    Vector matchPlayers, albums;
    Object profileImage;
    boolean failed, albumsShown;

    @Before
    public void setUp() {
        new LiveMatchHandlerTest().setUp();
    }

    static MediaPresenter open(MatchSummaryView view, int matchId) {
        LiveMatchInfo tapped = new LiveMatchInfo();
        tapped.setInningsNumber(matchId);
        return new MediaPresenter(view, tapped);
    }

    @Test
    public void summaryPlayersAndAlbumsOfAResult() throws Exception {
        MediaPresenter presenter = open(this, 291);
        LiveMatchHandlerTest.await(() -> albumsShown);
        assertEquals("IND", teams[0]);
        assertEquals("AUS", teams[1]);
        assertEquals("1st T20I", number);
        assertEquals("12th December, Saturday", date);
        assertEquals("IND won the toss and elected to bat", toss);
        assertEquals("AUS won by 6 wickets", result);
        assertEquals("IND 143/5 (20)", scores[0]);
        assertEquals("AUS 144/4 (15.2)", scores[1]);
        assertEquals("9.39", runRates[1]);
        assertEquals(2, ((MatchModel) ObjectCache.getInstance().get("MatchInfo")).getInningsCount());
        assertEquals(1, albums.size());
        assertEquals("7010", ((AlbumInfo) albums.get(0)).GetId());

        PlayerProfile mom = (PlayerProfile) matchPlayers.get(0);
        assertEquals("Jack Cranston", mom.GetFullName());
        presenter.loadPrimaryPlayerImage(mom);
        LiveMatchHandlerTest.await(() -> profileImage != null);
        assertEquals("http://img.example/players/3023.png", ((ImageLoadingThread) profileImage).getUrl());
        assertEquals(mom.GetThumbnailUrl(), ((ImageLoadingThread) profileImage).getUrl());
    }

    @Test
    public void aMatchTheFeedDoesNotKnowEndsInTheErrorState() throws Exception {
        open(this, 999);
        LiveMatchHandlerTest.await(() -> failed);
        assertTrue(teams == null);
    }

    @Override public void showTeamNames(String[] t) { teams = t; }
    @Override public void showResult(String s) { number = s; }
    @Override public void showTitle(String s) { date = s; }
    @Override public void showSummary(String s) { venue = s; }
    @Override public void showTeamIds(String[] ids) { }
    @Override public void showDate(String s) { result = s; }
    @Override public void showToss(String s) { toss = s; }
    @Override public void showInnings(String[] t, String[] r, int count) { scores = t; runRates = r; }
    @Override public void showBatters(Vector players) { matchPlayers = players; }
    @Override public void showBowlers(Vector players) { }
    @Override public void showList(Vector a) { albums = a; albumsShown = true; }
    @Override public void showProfileImage(Object image) { profileImage = image; }
    @Override public void showBannerImage(Object image) { }
    @Override public void showImage(Object image) { }
    @Override public void clear() { failed = true; }
}
