/*
 * Opens the scorecard and news article from the app's start, lets YAdView fetch and fill the
 * banner, checks that a click opens YAdActivity on AdServers.LANDING_URL, and checks that without
 * an ad the banner space folds while the scorecard still loads. frames plays the display's part,
 * because the view fetches only when drawn. The static scorecard, article and frames helpers are
 * package-visible. AdServers starts before each test, and noAd is reset afterwards so the no-ad
 * mode does not carry into the next test.
 */
package com.yahoo.cricket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabWidget;

import com.yahoo.yadsdk.activity.YAdActivity;
import com.yahoo.yadsdk.view.YAdView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AdServers;
import standin.RealTabs;
import standin.StartExample;

/** The banner on the scorecard and news article screens, opened from the start as a user opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Activity.class, RealTabs.Host.class, RealTabs.Spec.class, OngoingSeriesTest.NoSdkSandbox.class})
public class BannerAdTest {

    @Before
    public void standIns() {
        // Ad servers must be up before the screens are opened.
        AdServers.start();
    }

    @After
    public void adBack() {
        // Turns no-ad mode back off so the next test receives an ad.
        AdServers.noAd(false);
    }

    /** The display's part: runs the main looper and draws the window until done holds (YAdView fetches when drawn). */
    static void frames(Activity activity, BooleanSupplier done) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        // Runs at most 150 rounds of 75 ms, about 11 seconds; it draws only once the root has a
        // size, because Bitmap.createBitmap rejects a zero width or height.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            StartExample.idle();
            if (root.getWidth() > 0) {
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
            Thread.sleep(75);
        }
        assertTrue("the screen never got there", done.getAsBoolean());
    }

    /** Home -> live match summary -> its scorecard button. */
    static FullScoreCard scorecard(Matches home) throws Exception {
        StartExample.screen(home, "India vs Australia");
        // Called only after the home screen shows the match text, so the summary opens on loaded
        // data.
        home.liveMatchSummary(null);
        Activity summary = StartExample.follow(home);
        summary.findViewById(R.id.LMS_ScoreCardButton).performClick();
        return (FullScoreCard) StartExample.follow(summary);
    }

    /** Home -> News tab -> the newest headline. */
    static NewsArticle article(Matches home) throws Exception {
        ((TabWidget) home.findViewById(android.R.id.tabs)).getChildAt(2).performClick();
        Activity news = StartExample.follow(home);
        ListView list = news.findViewById(R.id.NewsListView);
        // The list must have at least one item before position 0 can be clicked.
        frames(news, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Clicks position 0, which holds the newest headline, as a user tap would.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return (NewsArticle) StartExample.follow(news);
    }

    @Test
    public void scorecardAndArticleShowTheBannerAndItsClickOpensTheLandingPage() throws Exception {
        Matches home = (Matches) StartExample.follow(StartExample.launch());
        FullScoreCard scorecard = scorecard(home);
        YAdView banner = scorecard.adView;
        frames(scorecard, () -> banner.getChildCount() > 0);
        assertEquals(View.VISIBLE, banner.getVisibility());

        banner.getChildAt(0).performClick();
        // Clicking the banner's first child starts an activity, which the shadow records instead
        // of launching.
        Intent landing = shadowOf((Activity) scorecard).getNextStartedActivity();
        assertEquals(YAdActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals(AdServers.LANDING_URL, landing.getStringExtra("URL"));
        YAdActivity page = (YAdActivity) StartExample.open(landing);
        WebView browser = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(AdServers.LANDING_URL, shadowOf(browser).getLastLoadedUrl());
        // Back finishes the landing page, returning to the scorecard.
        page.onBackPressed();
        assertTrue(page.isFinishing());

        NewsArticle article = article(home);
        frames(article, () -> article.adView.getChildCount() > 0);
        assertEquals(View.VISIBLE, article.adView.getVisibility());
    }

    @Test
    public void withoutAnAdTheBannerSpaceFoldsAndTheScorecardStillShows() throws Exception {
        AdServers.noAd(true);
        FullScoreCard scorecard = scorecard((Matches) StartExample.follow(StartExample.launch()));
        View space = scorecard.findViewById(R.id.AddLayout);
        // The innings screen lives in the scorecard's local activity manager; its batting table
        // shows that the scorecard loaded without an ad.
        Activity innings = scorecard.getLocalActivityManager().getCurrentActivity();
        ViewGroup batting = innings.findViewById(R.id.FullScoreCard_tabs_content);
        // Waits for both the folded space (height 0) and batting rows, so a missing ad is shown
        // not to block the scorecard.
        frames(scorecard, () -> space.getLayoutParams().height == 0 && batting.getChildCount() > 0);
        assertEquals(0, scorecard.adView.getChildCount());
        assertFalse(scorecard.isFinishing());
    }
}
