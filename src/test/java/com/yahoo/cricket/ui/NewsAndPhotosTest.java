package com.yahoo.cricket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.image.ClientInfoProvider;
import com.yahoo.cricket.modelimpl.AlbumInfo;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

/** News tab and article, Photos tab and album viewer, on the feed stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class NewsAndPhotosTest {

    @Before
    public void setUp() {
        StandIns.start();
        // What Launch does before any screen loads data.
        ClientInfoProvider.getInstance(RuntimeEnvironment.getApplication());
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void albumViewerShowsPhotosWithCaptionsPagesAndShares() throws Exception {
        // An album as the Photos tab lists it, handed over under "album_item".
        AlbumInfo album = new AlbumInfo();
        album.SetId("7012");
        album.SetTitle("2nd T20I: India v Australia in Delhi");
        album.SetNumberOfImages(6);
        ObjectCache.getInstance().put("album_item", album);
        PhotoAlbum viewer = Robolectric.buildActivity(PhotoAlbum.class).setup().get();
        TextView count = viewer.findViewById(R.id.PhotoAlbum_CurrentPhotoCount);
        waitFor(() -> count.getText().length() > 0);
        assertEquals("1 of 6", count.getText().toString());
        assertEquals("2nd T20I: India v Australia in Delhi, photo 1 of 6",
                ((TextView) viewer.findViewById(R.id.PhotoAlbum_PhotoDescription)).getText().toString());
        waitFor(() -> ((ImageView) viewer.findViewById(R.id.PhotoAlbum_Photo)).getDrawable() != null);

        viewer.NextPhotoButtonClicked(null);
        viewer.NextPhotoButtonClicked(null);
        assertEquals("3 of 6", count.getText().toString());
        viewer.PreviousPhotoButtonClicked(null);
        assertEquals("2 of 6", count.getText().toString());

        viewer.shareButtonClicked(null);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("2nd T20I: India v Australia in Delhi, photo 2 of 6\nhttp://img.example/albums/7012/2.png",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
