/*
 * Robolectric tests that, with StandIns.feedDown(true) in force, LiveMatchHandler and
 * OngoingSeriesManager report a non-200 status and zero items. The test object is itself the
 * callback both classes report to, and await polls the main looper until the callback has run or
 * about ten seconds have passed.
 */
package com.yahoo.cricket.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.yahoo.cricket.image.AppStorage;
import com.yahoo.cricket.image.ClientInfoProvider;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

/** The home screen's live list and the ongoing series list when the feed fails (the lists themselves: StartExample, OngoingSeriesTest). */
@RunWith(RobolectricTestRunner.class)
public class LiveMatchHandlerTest implements MatchListCallback, OngoingSeriesListener {
    /**
     * loaded and listCount start at -1 so that await can tell "no answer yet" from an answer of
     * zero items.
     */
    int loaded = -1, status;
    int listStatus, listCount = -1;

    @Before
    public void setUp() {
        // MediaPresenterTest reuses this setUp on a new instance, so it must not depend on this
        // object's fields.
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        AppStorage.getInstance().init(app.getFilesDir());
        ClientInfoProvider.getInstance(app);
    }

    @After
    public void feedUp() {
        // Turns feedDown off again after each test, so a test that switched it on does not affect
        // the next one.
        StandIns.feedDown(false);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // 400 rounds of 25 ms, about ten seconds; each round runs the tasks posted to the main
        // looper, where the callbacks arrive.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("no answer from the app's request", done.getAsBoolean());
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

    @Test
    public void aFeedErrorLoadsNoSeries() throws Exception {
        StandIns.feedDown(true);
        OngoingSeriesManager list = new OngoingSeriesManager(this);
        list.load();
        await(() -> listCount >= 0);
        assertTrue(listStatus != 200);
        assertEquals(0, listCount);
    }

    @Override public void onSeriesInserted(int status, int count) { listStatus = status; listCount = count; }
    @Override public void showProgress() { }
    @Override public void hideProgress() { }
    /**
     * i is the status and j the count, as the assertions above read them.
     */
    @Override public void onMatchesLoaded(int i, int j) { status = i; loaded = j; }
    @Override public void onMatchesUpdated(int i, int j) { }
}
