/*
 * Walks from the app's start to live match 301's summary, then to its scorecard and commentary,
 * and checks what each screen shows. The static helpers await, summary, scorecard, rows and
 * rowText are package-visible, and FullCommentaryLayoutTest reuses them. await idles the main
 * looper until a condition holds. rows and rowText reduce a TableLayout to one string per row,
 * with a space after each cell, which is why the expected fragments are padded with spaces.
 */
package com.yahoo.cricket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.StartExample.follow;
import static standin.StartExample.idle;
import static standin.StartExample.launch;
import static standin.StartExample.screen;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.yahoo.cricket.data.Ball;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.RealTabs;
import standin.StandIns;

/** A live match tapped on the home screen: its summary, then its scorecard. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Activity.class, RealTabs.Host.class, RealTabs.Spec.class, OngoingSeriesTest.NoSdkSandbox.class})
public class LiveMatchSummaryTest {

    static void await(BooleanSupplier done) throws InterruptedException {
        // Runs at most 400 rounds of idle with no sleep, each running the main looper's queued
        // work.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) idle();
        assertTrue("no answer from the app's request", done.getAsBoolean());
    }

    @Before
    public void setUp() {
        StandIns.start();
    }

    /** From the start: the home screen's first live page (match 301), tapped. */
    static LiveMatchSummary summary() throws Exception {
        Activity home = follow(launch());
        // Waits for the first live page's score on the home screen, so the tap opens a loaded
        // match.
        screen(home, "AUS 100/3 (12.4)");
        home.findViewById(R.id.Matches_ScorecardStyles).performClick();
        return (LiveMatchSummary) follow(home);
    }

    /** The summary's scorecard button, then the innings screen that the tabs host (tag "tab"). */
    static ScorecardCommentaryFlipper scorecard() throws Exception {
        LiveMatchSummary summary = summary();
        summary.findViewById(R.id.LMS_ScoreCardButton).performClick();
        FullScoreCard scorecard = (FullScoreCard) follow(summary);
        // The innings screen is registered in the scorecard's local activity manager under the tag
        // "tab".
        return (ScorecardCommentaryFlipper) scorecard.getLocalActivityManager().getActivity("tab");
    }

    @Test
    public void summaryShowsScoreAndLastBalls() throws Exception {
        LiveMatchSummary summary = summary();
        LinearLayout strip = (LinearLayout) summary.findViewById(R.id.LMS_LinearLayoutRecentOvers);
        await(() -> strip.getChildCount() > 0);
        assertEquals("2nd T20I", ((TextView) summary.findViewById(R.id.LMS_MatchNumberAndFormat)).getText().toString());
        assertEquals("AUS 100/3 (12.4)", ((TextView) summary.findViewById(R.id.LMS_Score)).getText().toString());
        // over 13 so far: dot, two wides, two dots, a four
        assertEquals(6, strip.getChildCount());
        // Six children for over 13 so far; child 1 is the wide and child 5 the four.
        assertEquals("1WD", ((TextView) strip.getChildAt(1)).getText().toString());
        assertEquals("4", ((TextView) strip.getChildAt(5)).getText().toString());
        // the batsmen cards around the partnership: the last wicket, the two at the crease, the next man in
        List<String> cards = screen(summary, "Right-hand bat");
        assertTrue(cards.toString(), cards.containsAll(List.of("Bellamy 13(15)", "lbw b Sawant ", "FOW: 75/3 (9.6 over)",
                "Ashdown 16 (11)*", "Cranston 54 (44)", "23 (16)", "Kingsley")));

        // The Follow toggle stays hidden until the push agent's answer brings a token
        View follow = summary.findViewById(R.id.LMS_SubscribeButton);
        assertEquals(View.GONE, follow.getVisibility());
        // Mimics the push agent's token reply, with result 0 and a token, which makes the Follow
        // toggle visible and enabled.
        summary.sendBroadcast(new Intent("com.yahoo.snp.android.GET_APP_TOKEN_RSP").addCategory("com.yahoo.snp.android.SUBSCRIBE_SERVICE")
                .putExtra("appID", "com.yahoo.cricket.ui").putExtra("result", 0).putExtra("appToken", "lms-com.yahoo.cricket.ui"));
        await(() -> follow.getVisibility() == View.VISIBLE);
        assertTrue(follow.isEnabled());
    }

    @Test
    public void scorecardShowsEachInningsBattingAndBowling() throws Exception {
        ScorecardCommentaryFlipper innings = scorecard();
        TabHost tabs = TabManager.tabHost;
        // one tab per innings, the latest open first
        assertEquals(2, tabs.getTabWidget().getTabCount());
        assertEquals(1, tabs.getCurrentTab());
        // Expected first batting and bowling fragments, indexed by tab; the loop visits tab 1,
        // then tab 0.
        String[] firstBatsman = {" 60 38 ", " 0 1 "};
        String[] firstBowler = {" 4 0 38 ", "Chaturvedi 3 0 25 0 "};
        TableLayout batting = (TableLayout) innings.findViewById(R.id.FullScoreCard_tabs_content);
        TableLayout bowling = (TableLayout) innings.findViewById(R.id.FullScoreCard_tabs_content_bowler);
        for (int i = 1; i >= 0; i--) {
            tabs.setCurrentTab(i);
            // A copy that the lambda can capture, since i changes.
            int tab = i;
            // Waiting for the tab's own first batsman keeps the check from reading rows left from
            // the other tab.
            await(() -> rows(batting).size() > 0 && rows(bowling).size() > 1
                    && rows(batting).get(0).contains(firstBatsman[tab]));
            // a heading row, then one row per bowler
            String bowler = rows(bowling).get(1);
            assertTrue(bowler, bowler.contains(firstBowler[i]));
        }
        // the first innings' flip button turns it over to its commentary, latest ball first
        tabs.getCurrentTabView().findViewById(R.id.FullScoreCard_Flip).performClick();
        FullCommentaryLayout commentary = innings.commentaryLayout;
        await(() -> !commentary.loading && commentary.entries.size() > 0);
        // The first innings' commentary starts with its latest ball, which carries 20 runs.
        assertEquals(20, ((Ball) ((CommentaryItem) commentary.entries.get(0)).content).getRuns());
    }

    @Test
    public void refreshRewritesTheExtrasOfAnInningsWithFewerThanElevenBatsmen() throws Exception {
        ScorecardCommentaryFlipper innings = scorecard();
        TableLayout batting = (TableLayout) innings.findViewById(R.id.FullScoreCard_tabs_content);
        TabManager.tabHost.setCurrentTab(0);
        await(() -> rows(batting).size() > 0 && rows(batting).get(0).contains(" 60 38 "));
        // the first innings lists 8 batsmen: 16 rows and lines, then the extras row and its line
        TextView extras = (TextView) ((TableRow) batting.getChildAt(16)).getChildAt(1);
        String shown = extras.getText().toString();
        // Cleared so the await below can pass only once load has written the extras again.
        extras.setText("");
        innings.scorecardLayout.presenter.load();
        await(() -> extras.getText().length() > 0);
        // The reload writes the same extras text that was shown before.
        assertEquals(shown, extras.getText().toString());
    }

    static List<String> rows(TableLayout table) {
        List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            // Only TableRow children count, so the line views between rows are skipped.
            if (table.getChildAt(i) instanceof TableRow) texts.add(rowText((TableRow) table.getChildAt(i)));
        }
        return texts;
    }

    static String rowText(TableRow row) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            // Non-TextView cells are skipped, and each text cell is followed by a single space.
            if (row.getChildAt(i) instanceof TextView) b.append(((TextView) row.getChildAt(i)).getText()).append(' ');
        }
        return b.toString();
    }
}
