package com.yahoo.cricket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.yahoo.cricket.cache.CommentaryManager;
import com.yahoo.cricket.cache.LiveMatchHandler;
import com.yahoo.cricket.cache.MatchListCallback;
import com.yahoo.cricket.data.Ball;
import com.yahoo.cricket.image.AppStorage;
import com.yahoo.cricket.image.ClientInfoProvider;
import com.yahoo.cricket.modelimpl.MatchModel;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

/** Full commentary of live match 301's current innings: all balls, the filter tabs and paging to older overs. */
@RunWith(RobolectricTestRunner.class)
public class FullCommentaryLayoutTest implements MatchListCallback {
    int loaded = -1;
    FullCommentaryLayout layout;

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("no answer from the app's request", done.getAsBoolean());
    }

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        AppStorage.getInstance().init(app.getFilesDir());
        ClientInfoProvider.getInstance(app);
        LiveMatchHandler handler = new LiveMatchHandler();
        handler.setUiCallback(this);
        handler.resume();
        await(() -> loaded >= 0);
        MatchModel match = handler.getMatch(0);
        CommentaryManager.create(match);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new FullCommentaryLayout(activity);
        layout.inningsIndex = match.getCurrentInnings().getOrder();
        activity.setContentView(layout);
        layout.attach();
        awaitList();
    }

    void awaitList() throws InterruptedException {
        await(() -> !layout.loading && layout.entries.size() > 0);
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
        await(() -> !layout.loading && layout.entries.size() > shown);
        last = (CommentaryItem) layout.entries.get(layout.entries.size() - 1);
        assertEquals(8, ((Ball) last.content).getRuns());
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

    @Override public void showProgress() { }
    @Override public void hideProgress() { }
    @Override public void onMatchesLoaded(int i, int j) { loaded = j; }
    @Override public void onMatchesUpdated(int i, int j) { }
}
