/*
 * Drives the News and Photos tabs end to end under Robolectric. Each test gets to the home screen
 * through follow(launch()), taps a tab by index, and waits for that tab's list adapter to fill.
 * Taps on rows are checked by taking the next Intent the activity started from its shadow and
 * building the target activity with Robolectric, so a screen is opened only after the app asks for
 * it. waitFor sleeps and drains the main looper between checks, because the loads finish off the
 * main thread and post their results back to it. One test switches StandIns.feedDown on to force
 * the failure dialog, and switches it off again in a finally block.
 */
package com.yahoo.cricket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StartExample.follow;
import static standin.StartExample.launch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.yahoo.cricket.cache.NewsHandler;
import com.yahoo.cricket.data.NewsItem;
import com.yahoo.cricket.data.PhotoGallery;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.RealTabs;
import standin.StandIns;

/** News tab and article, Photos tab and album viewer, from the home screen's tabs on the feed stand-in's data. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Activity.class, RealTabs.Host.class, RealTabs.Spec.class})
public class NewsAndPhotosTest {

    // Runs before every test, so each test's launch and feed requests go through StandIns as
    // started here.
    @Before
    public void setUp() {
        StandIns.start();
    }

    /** The home screen's tab (2 News, 3 Photos), tapped. */
    static Activity tab(Activity home, int index) throws Exception {
        ((TabWidget) home.findViewById(android.R.id.tabs)).getChildAt(index).performClick();
        // The click only makes the tab host start its content activity. follow turns that started
        // Intent into the running activity, which the callers cast to LatestNews or Albums.
        return follow(home);
    }

    // Polls at most 400 times, 25 ms apart, which is about 10 seconds. It drains the main looper
    // after each sleep so that results posted back from loader threads are delivered. The last
    // check fails with "timed out" instead of returning false.
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void newsTabListsHeadlinesAndAnArticleShowsItsParagraphs() throws Exception {
        // Tab index 2 is News. The cast fails if the tab started a different screen.
        LatestNews news = (LatestNews) tab(follow(launch()), 2);
        ListView list = news.findViewById(R.id.NewsListView);
        // The adapter fills asynchronously from the feed, so the test waits before reading item 0.
        waitFor(() -> list.getAdapter().getCount() > 0);
        NewsItem newest = (NewsItem) list.getAdapter().getItem(0);
        assertEquals("India set Australia a stiff chase in the 2nd T20I", newest.Title());
        // getView with a null convertView inflates a fresh row, so the headline checked is the one
        // the adapter binds for position 0.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(newest.Title(), ((TextView) row.findViewById(R.id.News_HeadLine)).getText().toString());

        // The click only records the start Intent. Building NewsArticle from that Intent with
        // setup() runs the activity through create and resume, so its views exist when they are
        // read.
        list.performItemClick(row, 0, 0);
        Intent open = shadowOf((Activity) news).getNextStartedActivity();
        NewsArticle article = Robolectric.buildActivity(NewsArticle.class, open).setup().get();
        assertEquals(newest.Title(), ((TextView) article.findViewById(R.id.Article_Title)).getText().toString());
        TextView body = article.findViewById(R.id.Article_Content);
        // The body arrives after the article's own load, so the test waits for non-empty text. The
        // expected text has its paragraphs separated by blank lines.
        waitFor(() -> body.getText().length() > 0);
        assertEquals("India's top order attacked from the first over at the Capital Oval in Delhi.\n\n"
                + "Australia's bowlers kept striking at regular intervals, but the hosts still finished with a competitive total.\n\n"
                + "The chase is under way; follow the live scorecard for every ball.", body.getText().toString());
    }

    @Test
    public void newsTabOffersRetryWhileTheFeedIsDown() throws Exception {
        Activity home = follow(launch());
        // The feed goes down only after the home screen is up, so only the News tab's load fails.
        // The finally block brings the feed back even if the dialog never appears, so the retry
        // below and any later test run against a working feed.
        StandIns.feedDown(true);
        LatestNews news;
        try {
            news = (LatestNews) tab(home, 2);
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            StandIns.feedDown(false);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Network Connection Failure", shadowOf(dialog).getMessage().toString());
        // The positive button retries the load. With the feed back up, the list must then fill.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ListView list = news.findViewById(R.id.NewsListView);
        waitFor(() -> list.getAdapter().getCount() > 0);
    }

    @Test
    public void refreshEndsTheDroppedLoadersThread() throws Exception {
        LatestNews news = (LatestNews) tab(follow(launch()), 2);
        ListView list = news.findViewById(R.id.NewsListView);
        // Also waits for loading to be false, so the refresh below replaces a loader that has
        // finished its load.
        waitFor(() -> list.getAdapter().getCount() > 0 && !news.loading);
        // Reads the private worker field of the NewsHandler held in news.newsLoader by reflection.
        // Renaming that field makes this test fail with NoSuchFieldException.
        Field worker = NewsHandler.class.getDeclaredField("worker");
        worker.setAccessible(true);
        Thread dropped = (Thread) worker.get(news.newsLoader);
        news.RefreshButtonClicked(null);
        // join(2000) returns after 2 seconds without throwing, so it is the isAlive assertion that
        // fails if the replaced loader's thread keeps running after RefreshButtonClicked.
        dropped.join(2000);
        assertFalse(dropped.isAlive());
    }

    @Test
    public void photosTabListsAlbumsAndTheViewerPagesAndSharesPhotos() throws Exception {
        // Tab index 3 is Photos.
        Albums albums = (Albums) tab(follow(launch()), 3);
        ListView list = albums.findViewById(R.id.Photos_List);
        waitFor(() -> list.getAdapter().getCount() > 0);
        PhotoGallery first = (PhotoGallery) list.getAdapter().getItem(0);
        assertEquals("2nd T20I: India v Australia in Delhi", first.GetTitle());
        // Thumbnails load separately from the list. The test waits until albums.pendingUrls maps
        // the first album's thumbnail URL to a non-null value, and only then checks that the
        // inflated row's ImageView has a drawable.
        waitFor(() -> albums.pendingUrls.get(first.GetThumbnailUrl()) != null);
        View row = list.getAdapter().getView(0, null, list);
        assertNotNull(((ImageView) row.findViewById(R.id.Albums_Thumbnail)).getDrawable());

        list.performItemClick(row, 0, 0);
        Intent open = shadowOf((Activity) albums).getNextStartedActivity();
        PhotoAlbum viewer = Robolectric.buildActivity(PhotoAlbum.class, open).setup().get();
        TextView count = viewer.findViewById(R.id.PhotoAlbum_CurrentPhotoCount);
        // The counter is filled once the album loads. "1 of 6" means the viewer starts on the
        // first of six photos.
        waitFor(() -> count.getText().length() > 0);
        assertEquals("1 of 6", count.getText().toString());
        assertEquals("2nd T20I: India v Australia in Delhi, photo 1 of 6",
                ((TextView) viewer.findViewById(R.id.PhotoAlbum_PhotoDescription)).getText().toString());

        // Two Next clicks and one Previous move the counter 1 → 3 → 2. There is no wait between
        // the clicks, so the handlers must update the counter directly.
        viewer.NextPhotoButtonClicked(null);
        viewer.NextPhotoButtonClicked(null);
        assertEquals("3 of 6", count.getText().toString());
        viewer.PreviousPhotoButtonClicked(null);
        assertEquals("2 of 6", count.getText().toString());

        // Share wraps an ACTION_SEND Intent inside a chooser. The shared text is the current
        // photo's description, then a newline, then its image URL; after the paging above this is
        // photo 2.
        viewer.shareButtonClicked(null);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("2nd T20I: India v Australia in Delhi, photo 2 of 6\nhttp://img.example/albums/7012/2.png",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
