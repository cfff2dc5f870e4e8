package com.yahoo.cricket.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.yahoo.cricket.image.AppStorage;
import com.yahoo.cricket.image.ClientInfoProvider;
import com.yahoo.cricket.modelimpl.LiveMatch;
import com.yahoo.cricket.modelimpl.LiveMatchInfo;
import com.yahoo.cricket.modelimpl.MatchModel;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

/** The home screen's data: live list, recent results when nothing is live, team names. */
@RunWith(RobolectricTestRunner.class)
public class LiveMatchHandlerTest implements MatchListCallback {
    int loaded = -1, updated = -1, status;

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

    @Test
    public void liveMatchesComeFromTheLiveSummary() throws Exception {
        LiveMatchHandler handler = new LiveMatchHandler();
        handler.setUiCallback(this);
        handler.resume();
        await(() -> loaded >= 0);
        assertEquals(200, status);
        assertEquals(2, loaded);
        MatchModel first = handler.getMatch(0);
        assertTrue(first instanceof LiveMatch);
        assertEquals(301, first.getInningsNumber());
        assertEquals("India vs Australia - Twenty 20", LiveMatchHandler.formatMatchTitle(first));
        assertEquals("AUS 100/3 (12.4)", first.getScoreText());
        assertEquals("Play In Progress", first.getStatus2());
    }

    @Test
    public void recentResultsFillInWhenNothingIsLive() throws Exception {
        LiveMatchHandler handler = new LiveMatchHandler();
        handler.setUiCallback(this);
        handler.startLoading();
        await(() -> updated >= 0);
        assertEquals(200, status);
        assertEquals(5, updated);
        MatchModel recent = handler.getCurrentMatch();
        assertTrue(recent instanceof LiveMatchInfo);
        assertFalse(recent.isLive());
        assertEquals("Match ended", recent.getStatus2());
        assertTrue(recent.getResultText(), recent.getResultText().contains(" won by "));
    }

    @Test
    public void aFeedErrorIsReportedAsSuch() throws Exception {
        StandIns.feedDown(true);
        LiveMatchHandler handler = new LiveMatchHandler();
        handler.setUiCallback(this);
        handler.resume();
        await(() -> loaded >= 0);
        assertTrue(status != 200);
        assertEquals(0, loaded);
    }

    @Override public void showProgress() { }
    @Override public void hideProgress() { }
    @Override public void onMatchesLoaded(int i, int j) { status = i; loaded = j; }
    @Override public void onMatchesUpdated(int i, int j) { status = i; updated = j; }
}
