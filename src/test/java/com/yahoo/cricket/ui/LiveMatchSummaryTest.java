package com.yahoo.cricket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.yahoo.cricket.cache.LiveMatchHandler;
import com.yahoo.cricket.cache.MatchListCallback;
import com.yahoo.cricket.data.Ball;
import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.image.AppStorage;
import com.yahoo.cricket.image.ClientInfoProvider;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import standin.StandIns;

/** A live match opened from the home screen's list: summary, then its scorecard. */
@RunWith(RobolectricTestRunner.class)
public class LiveMatchSummaryTest implements MatchListCallback {
    int loaded = -1;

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
        // as Matches.liveMatchSummary does for the page tapped
        LiveMatchHandler handler = new LiveMatchHandler();
        handler.setUiCallback(this);
        handler.resume();
        await(() -> loaded >= 0);
        ObjectCache.getInstance().put("MatchInfo", handler.getMatch(0));
    }

    @Test
    public void summaryShowsScoreAndLastBallsThenTheScorecard() throws Exception {
        LiveMatchSummary summary = Robolectric.buildActivity(LiveMatchSummary.class).setup().get();
        LinearLayout strip = (LinearLayout) summary.findViewById(R.id.LMS_LinearLayoutRecentOvers);
        await(() -> strip.getChildCount() > 0);
        assertEquals("2nd T20I", ((TextView) summary.findViewById(R.id.LMS_MatchNumberAndFormat)).getText().toString());
        assertEquals("AUS 100/3 (12.4)", ((TextView) summary.findViewById(R.id.LMS_Score)).getText().toString());
        // over 13 so far: dot, two wides, two dots, a four
        assertEquals(6, strip.getChildCount());
        assertEquals("1WD", ((TextView) strip.getChildAt(1)).getText().toString());
        assertEquals("4", ((TextView) strip.getChildAt(5)).getText().toString());

        // The Follow toggle stays hidden until the push agent's answer brings a token
        View follow = summary.findViewById(R.id.LMS_SubscribeButton);
        assertEquals(View.GONE, follow.getVisibility());
        summary.sendBroadcast(new Intent("com.yahoo.snp.android.GET_APP_TOKEN_RSP").addCategory("com.yahoo.snp.android.SUBSCRIBE_SERVICE")
                .putExtra("appID", "com.yahoo.cricket.ui").putExtra("result", 0).putExtra("appToken", "lms-com.yahoo.cricket.ui"));
        await(() -> follow.getVisibility() == View.VISIBLE);
        assertTrue(follow.isEnabled());

        summary.findViewById(R.id.LMS_ScoreCardButton).performClick();
        Intent next = shadowOf(summary).getNextStartedActivity();
        assertEquals(FullScoreCard.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void scorecardShowsEachInningsBattingAndBowling() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScoreCard.class);
        intent.putExtra("IsScorecard", 1);
        FullScoreCard scorecard = Robolectric.buildActivity(FullScoreCard.class, intent).setup().get();
        TabHost tabs = (TabHost) scorecard.findViewById(android.R.id.tabhost);
        List<TabHost.TabSpec> specs = tabSpecs(tabs);
        // one tab per innings
        assertEquals(2, specs.size());
        String[] firstBatsman = {" 60 38 ", " 0 1 "};
        String[] firstBowler = {" 4 0 38 ", "Chaturvedi 3 0 25 0 "};
        ScorecardCommentaryFlipper innings = null;
        // the latest innings' tab is open first; the first load selects it again
        for (int i = specs.size() - 1; i >= 0; i--) {
            tabs.setCurrentTab(i);
            innings = Robolectric.buildActivity(ScorecardCommentaryFlipper.class,
                    ((ShadowTabHost.ShadowTabSpec) Shadow.extract(specs.get(i))).getContentAsIntent()).setup().get();
            TableLayout batting = (TableLayout) innings.findViewById(R.id.FullScoreCard_tabs_content);
            TableLayout bowling = (TableLayout) innings.findViewById(R.id.FullScoreCard_tabs_content_bowler);
            await(() -> batting.getChildCount() > 0 && bowling.getChildCount() > 1);
            String batsman = rows(batting).get(0);
            assertTrue(batsman, batsman.contains(firstBatsman[i]));
            // a heading row, then one row per bowler
            String bowler = rows(bowling).get(1);
            assertTrue(bowler, bowler.contains(firstBowler[i]));
        }
        // the tab's flip button turns the innings over to its commentary, latest ball first
        tabs.getTabWidget().getChildTabViewAt(0).findViewById(R.id.FullScoreCard_Flip).performClick();
        FullCommentaryLayout commentary = innings.commentaryLayout;
        await(() -> !commentary.loading && commentary.entries.size() > 0);
        assertEquals(20, ((Ball) ((CommentaryItem) commentary.entries.get(0)).content).getRuns());
    }

    /** Robolectric's TabHost keeps the specs without building the tab strip; the host's part is done here. */
    static List<TabHost.TabSpec> tabSpecs(TabHost host) throws Exception {
        Field field = ShadowTabHost.class.getDeclaredField("tabSpecs");
        field.setAccessible(true);
        List<TabHost.TabSpec> specs = (List<TabHost.TabSpec>) field.get(Shadow.extract(host));
        for (TabHost.TabSpec spec : specs) {
            View indicator = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getIndicatorAsView();
            ((ViewGroup) indicator.getParent()).removeView(indicator);
            host.getTabWidget().addView(indicator);
        }
        return specs;
    }

    static List<String> rows(TableLayout table) {
        List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            if (table.getChildAt(i) instanceof TableRow) texts.add(rowText((TableRow) table.getChildAt(i)));
        }
        return texts;
    }

    static String rowText(TableRow row) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof TextView) b.append(((TextView) row.getChildAt(i)).getText()).append(' ');
        }
        return b.toString();
    }

    @Override public void showProgress() { }
    @Override public void hideProgress() { }
    @Override public void onMatchesLoaded(int i, int j) { loaded = j; }
    @Override public void onMatchesUpdated(int i, int j) { }
}
