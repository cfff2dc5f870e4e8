package com.yahoo.cricket.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.yahoo.cricket.commentary.CommentaryListener;
import com.yahoo.cricket.data.Ball;
import com.yahoo.cricket.image.AppStorage;
import com.yahoo.cricket.image.ClientInfoProvider;
import com.yahoo.cricket.modelimpl.MatchModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

/** Commentary sets of live match 301's current innings: the window of latest overs and the filtered sets. */
@RunWith(RobolectricTestRunner.class)
public class CommentaryManagerTest implements MatchListCallback, CommentaryListener {
    int loaded = -1, status = 0, kept;

    @Before
    public void setUp() {
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        AppStorage.getInstance().init(app.getFilesDir());
        ClientInfoProvider.getInstance(app);
    }

    CommentaryManager managerFor301() throws Exception {
        LiveMatchHandler handler = new LiveMatchHandler();
        handler.setUiCallback(this);
        handler.resume();
        LiveMatchHandlerTest.await(() -> loaded >= 0);
        MatchModel match = handler.getMatch(0);
        assertEquals(301, match.getInningsNumber());
        CommentaryManager manager = CommentaryManager.create(match);
        manager.setInnings(match.getCurrentInnings().getOrder());
        return manager;
    }

    AlbumLoaderBase load(CommentaryManager manager, int tab) throws Exception {
        status = 0;
        AlbumLoaderBase loader = manager.getLoader(tab);
        if (tab == 0) {
            loader.loadNext(this);
        } else {
            loader.refreshPair(this);
        }
        LiveMatchHandlerTest.await(() -> status != 0);
        assertEquals(200, status);
        return loader;
    }

    @Test
    public void eachTabGetsOnlyItsBalls() throws Exception {
        CommentaryManager manager = managerFor301();
        // innings 2 of match 301 has 3 wickets, 10 fours and 3 sixes
        int[] expected = {0, 3, 10, 3};
        for (int tab = 1; tab <= 3; tab++) {
            AlbumLoaderBase loader = load(manager, tab);
            assertEquals(expected[tab], loader.getCount());
            for (int i = 0; i < loader.getCount(); i++) {
                Ball ball = loader.getItem(i);
                if (tab == 1) {
                    assertEquals(1, ball.getWicketKeeper());
                } else {
                    assertEquals(1, ball.getSubstitute());
                    assertEquals(tab == 2 ? 4 : 6, ball.getFours());
                }
            }
        }
    }

    @Test
    public void allTabStartsWithTheLatestOvers() throws Exception {
        AlbumLoaderBase loader = load(managerFor301(), 0);
        // overs 13 down to 9, latest ball first
        Ball latest = loader.getItem(0);
        assertEquals(13, latest.getRuns());
        assertEquals(9, loader.getItem(loader.getCount() - 1).getRuns());
        assertTrue(latest.getName().length() > 0);
    }

    @Override public void onResult(int resultCode, int itemCount, int total) { status = resultCode; kept = itemCount; }
    @Override public void showProgress() { }
    @Override public void hideProgress() { }
    @Override public void onMatchesLoaded(int i, int j) { loaded = j; }
    @Override public void onMatchesUpdated(int i, int j) { }
}
