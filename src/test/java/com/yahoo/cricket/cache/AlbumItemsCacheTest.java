package com.yahoo.cricket.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** Recent results by month (RecentMatches' loader) and fixtures by month (UpcomingMatches'). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AlbumItemsCacheTest implements ItemsLoadListener, UpcomingMatchesListener {
    int status, count = -2;

    @Before
    public void setUp() {
        new LiveMatchHandlerTest().setUp();
    }

    @Test
    public void resultsOfAMonthAndAnEmptyMonth() throws Exception {
        AlbumItemsCache cache = new AlbumItemsCache(this);
        cache.loadMatches(new GregorianCalendar(2026, 10, 1).getTime(), new GregorianCalendar(2026, 10, 30, 23, 59, 59).getTime());
        LiveMatchHandlerTest.await(() -> count != -2);
        assertEquals(200, status);
        assertEquals(5, count);
        assertEquals(281, cache.getItem(0).getInningsNumber());
        assertEquals("Match 3", cache.getItem(0).getMatchName());
        assertEquals(285, cache.getItem(4).getInningsNumber());

        count = -2;
        cache.loadMatches(new GregorianCalendar(2026, 9, 1).getTime(), new GregorianCalendar(2026, 9, 31, 23, 59, 59).getTime());
        LiveMatchHandlerTest.await(() -> count != -2);
        assertEquals(200, status);
        assertTrue(count <= 0);
        assertEquals(null, cache.getItem(0));
    }

    @Test
    public void fixturesOfAMonth() throws Exception {
        UpcomingMatchesCache cache = new UpcomingMatchesCache(this);
        cache.loadMatches(new GregorianCalendar(2027, 0, 1).getTime(), new GregorianCalendar(2027, 0, 31, 23, 59, 59).getTime());
        LiveMatchHandlerTest.await(() -> count != -2);
        assertEquals(200, status);
        assertEquals(3, count);
        assertEquals(311, cache.getMatch(0).getInningsNumber());
        assertEquals("Match 10", cache.getMatch(0).getStatus());
    }

    @Override public void onItemsLoaded(int s, int c) { status = s; count = c; }
    @Override public void onMatchesLoaded(int s, int c) { status = s; count = c; }
}
