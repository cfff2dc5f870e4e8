/*
 * Robolectric tests of HttpRequestTask's answers to three statements: a filtered team list, two
 * pages of commentary and an XML news item. fetch starts StandIns, runs one request and polls the
 * main looper until a callback arrives, and each test then checks the shape of the returned body.
 */
package com.yahoo.cricket.commentary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yahoo.cricket.image.ClientInfoProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

/** The app's own request task against the feed stand-in: filtered, paged and XML answers. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTaskTest {
    String success, error;

    String fetch(String statement, boolean xml) throws Exception {
        StandIns.start();
        ClientInfoProvider.getInstance(RuntimeEnvironment.getApplication());
        success = error = null;
        ResponseCallback callback = new ResponseCallback() {
            public void onStart() {}
            public void onSuccess(String body) { success = body; }
            // A null error body becomes "" so that it still ends the wait loop and fails the
            // assertion below.
            public void onError(String body) { error = body == null ? "" : body; }
        };
        // The constructor with 'x' is the one the XML test uses; the others use the two-argument
        // form.
        HttpRequestTask task = xml ? new HttpRequestTask(statement, callback, 'x') : new HttpRequestTask(statement, callback);
        task.startRequest();
        for (int i = 0; i < 400 && success == null && error == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(null, error);
        // Null if neither callback came within about ten seconds, in which case the caller's parse
        // fails.
        return success;
    }

    @Test
    public void filteredQueryReturnsOnlyThatLeague() throws Exception {
        // count must equal the number of teams returned, and every team must have TeamType "IPL".
        JSONObject query = new JSONObject(fetch("select * from partner.cricket.teams (0,150) where team_type=\"IPL\"", false)).getJSONObject("query");
        JSONArray teams = query.getJSONObject("results").getJSONArray("Team");
        assertEquals(teams.length(), query.getInt("count"));
        assertTrue(teams.length() > 0);
        for (int i = 0; i < teams.length(); i++) {
            assertEquals("IPL", teams.getJSONObject(i).getString("TeamType"));
        }
    }

    @Test
    public void pagedCommentaryGivesTheRequestedWindowOfOvers() throws Exception {
        JSONObject first = new JSONObject(fetch("select * from partner.cricket.commentary(1,5) where match_id=301 and innings_id=2", false));
        JSONObject next = new JSONObject(fetch("select * from partner.cricket.commentary(6,5) where match_id=301 and innings_id=2", false));
        JSONArray overs = first.getJSONObject("query").getJSONObject("results").getJSONArray("Over");
        assertEquals(5, overs.length());
        int newest = overs.getJSONObject(0).getInt("num");
        int older = next.getJSONObject("query").getJSONObject("results").getJSONArray("Over").getJSONObject(0).getInt("num");
        // The second page must begin five overs before the first: if the first page starts at over
        // 20, the next starts at 15.
        assertEquals(newest - 5, older);
    }

    @Test
    public void newsItemComesAsXmlFromTheSecondFeed() throws Exception {
        String body = fetch("select NewsItem.NewsComponent from partner.cricket.news.item where news_id=\"4508\"", true);
        assertTrue(body.contains("<body.content>"));
        // The body must hold the "<body.content>" element and must not start like JSON.
        assertFalse(body.trim().startsWith("{"));
    }
}
