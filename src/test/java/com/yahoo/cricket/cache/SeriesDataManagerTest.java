package com.yahoo.cricket.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.yahoo.cricket.image.AppStorage;
import com.yahoo.cricket.image.ClientInfoProvider;
import com.yahoo.cricket.modelimpl.EventInfo;
import com.yahoo.cricket.modelimpl.IndexedRef;
import com.yahoo.cricket.modelimpl.LiveMatch;
import com.yahoo.cricket.modelimpl.LiveMatchInfo;
import com.yahoo.cricket.modelimpl.MatchTextHolder;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

/** The series screens' data: the ongoing series list, and one series' fixtures and points table. */
@RunWith(RobolectricTestRunner.class)
public class SeriesDataManagerTest implements OngoingSeriesListener, SeriesLoadListener {
    int listStatus, listCount = -1, seriesStatus = -1;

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
    public void theListHoldsEachOngoingSeries() throws Exception {
        OngoingSeriesManager list = new OngoingSeriesManager(this);
        list.load();
        await(() -> listCount >= 0);
        assertEquals(200, listStatus);
        assertEquals(2, listCount);
        assertEquals("1201", list.getSeries(0).getSubtitle());
        assertEquals("Indian T20 League 2026-27", list.getSeries(0).getTitle());
        assertEquals("Australia tour of India 2026-27", list.getSeries(1).getTitle());
    }

    @Test
    public void oneSeriesHasItsFixturesInStateAndItsTableByPoints() throws Exception {
        SeriesDataManager loader = new SeriesDataManager(this);
        loader.loadSeries("1201");
        await(() -> seriesStatus >= 0);
        assertEquals(200, seriesStatus);
        EventInfo series = loader.getSeries();
        assertEquals("Indian T20 League 2026-27", series.getTitle());

        // Finished matches are index 1, the live one 0, the ones yet to start 2.
        assertEquals(11, loader.count());
        StringBuilder states = new StringBuilder();
        IndexedRef first = null, live = null;
        for (int i = 0; i < 11; i++) {
            IndexedRef fixture = loader.getCurrent();
            states.append(fixture.getIndex());
            if (i == 0) first = fixture;
            if (fixture.getIndex() == 0) live = fixture;
        }
        assertEquals("11111102222", states.toString());
        assertTrue(first.getRef() instanceof LiveMatchInfo);
        assertEquals(283, first.getRef().getInningsNumber());
        assertTrue(((LiveMatchInfo) first.getRef()).getResultText(), ((LiveMatchInfo) first.getRef()).getResultText().endsWith(" won by 5 wickets"));
        assertTrue(live.getRef() instanceof LiveMatch);
        assertEquals(302, live.getRef().getInningsNumber());

        // Teams without a group share "DEFAULT"; sorting puts the most points first.
        series.details.sortAll();
        ArrayList table = (ArrayList) series.details.getLists().get("DEFAULT");
        assertEquals(1, series.details.getLists().size());
        String[] order = {"Mumbai Waves", "Chennai Lions", "Kolkata Knights", "Bangalore Royals"};
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], ((MatchTextHolder) table.get(i)).getStatusText());
        }
        MatchTextHolder top = (MatchTextHolder) table.get(0);
        assertEquals("1111", top.getCodeText());
        assertEquals("3", top.getDetailText());
        assertEquals("3", top.getExtraText());
        assertEquals("0", top.getFooterText());
        assertEquals("+0.977", top.getNoteText());
        assertEquals("6", top.getLabelText());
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
    @Override public void onSeriesLoaded(int status) { seriesStatus = status; }
}
