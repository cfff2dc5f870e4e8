package com.yahoo.yadsdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.yahoo.yadsdk.AdError;
import com.yahoo.yadsdk.YAdViewListener;
import com.yahoo.yadsdk.activity.YAdActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AdServers;

/** The banner as the app's screens use it: shown by the listener when the SDK says it is ready. */
@RunWith(RobolectricTestRunner.class)
public class YAdViewTest {

    private Activity activity;
    private YAdView adView;
    private final List<String> heard = new ArrayList<>();

    @BeforeClass
    public static void standIns() {
        AdServers.start();
    }

    /** A screen with the banner in a frame, asking for it as the app's screens do. */
    private void open() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        adView = new YAdView(activity);
        frame.addView(adView, new FrameLayout.LayoutParams(320, 50));
        activity.setContentView(frame);
        HashMap params = new HashMap();
        params.put("PartnerName", "YOUR_PARTNER_NAME");
        params.put("PropertyId", "YOUR_PROPERTY_ID");
        params.put("SpaceId", "YOUR_SPACE_ID");
        assertTrue(adView.initialize(params, "banner", activity, new YAdViewListener() {
            public void onAdDisplayed() { adView.setVisibility(View.VISIBLE); }
            public void onAdFailed(AdError error) { heard.add(error.getDescription()); }
            public void onAdFetched(AdError error) { heard.add(error.getDescription()); }
            public void onAdRequested() { }
            public void onAdDismissed(YAdViewListener.ReturnCode code) { }
            public void onAdLeftApplication() { }
        }));
    }

    /** The display's part: runs the main looper and draws the window until done holds. */
    private void frames(BooleanSupplier done) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (root.getWidth() > 0) {
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
            Thread.sleep(100);
        }
    }

    @Test
    public void bannerShowsAndItsClickOpensTheLandingPage() throws Exception {
        AdServers.noAd(false);
        open();
        frames(() -> adView.getChildCount() > 0);
        assertEquals(View.VISIBLE, adView.getVisibility());

        adView.getChildAt(0).performClick();
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(YAdActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals(AdServers.LANDING_URL, landing.getStringExtra("URL"));

        YAdActivity page = Robolectric.buildActivity(YAdActivity.class, landing).setup().get();
        WebView browser = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(AdServers.LANDING_URL, shadowOf(browser).getLastLoadedUrl());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutAnAdTheListenerHearsSoAndNothingIsShown() throws Exception {
        AdServers.noAd(true);
        open();
        frames(() -> !heard.isEmpty());
        assertEquals("[Unable to fetch ad - No Ads scheduled]", heard.toString());
        assertEquals(0, adView.getChildCount());
    }
}
