/*
 * Shows a tabbed full scorecard for one match that an earlier screen leaves in the object cache
 * under "MatchInfo". onCreate reads that match, fills the status line and registers itself as the
 * match's listener. It then sets up commentary, the back button, the tabs, a banner ad and a
 * receiver for the close-all broadcast. When the match reports a change, onChanged refreshes or
 * clears the shared match controller and closes the screen. onDestroy undoes the setup in reverse,
 * ending with a recursive release of images and child views. The static progress-text setters
 * reach the screen through the instance that onCreate stores.
 */
package com.yahoo.cricket.ui;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.yahoo.cricket.cache.CommentaryManager;
import com.yahoo.cricket.cache.MatchController;
import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.modelimpl.MatchListener;
import com.yahoo.cricket.modelimpl.MatchModel;
import com.yahoo.yadsdk.view.YAdView;

import java.util.HashMap;
import java.util.Map;

public class FullScoreCard extends TabActivity implements MatchListener
{

    /**
     * Set in onCreate and read by the static setProgress*Text methods, so those methods may be
     * called only after onCreate has run.
     */
    private static FullScoreCard instance = null;
    /**
     * Copied from the "IsScorecard" intent extra, which defaults to 0; any nonzero value turns the
     * object cache on.
     */
    static int isScorecard = 0;
    HashMap adParams;
    YAdView adView;

    MatchModel matchInfo;
    TabHost tabHost;
    private Button backButton;
    private BroadcastReceiver closeReceiver = new ScoreCardFinishReceiver(this);

    public static void setProgress4Text(String text)
    {
        TextView tv = (TextView) instance.findViewById(R.id.FullScoreCard_Progress4);
        tv.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        tv.setText(text);
    }

    public static void setProgress2Text(String text)
    {
        TextView tv = (TextView) instance.findViewById(R.id.FullScoreCard_Progress2);
        tv.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        tv.setText(text);
    }

    public static void setProgress3Text(String text)
    {

        TextView tv = (TextView) instance.findViewById(R.id.FullScoreCard_Progress3);
        tv.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        tv.setText(text);

    }

    /**
     * Works depth first, so every child is released before its parent group is emptied; removing
     * the children first would leave getChildAt nothing to visit.
     */
    private void releaseViews(View parent)
    {
        // Detaching the drawable's callback means the drawable no longer points back at this view
        // once both image and background are cleared.
        if(parent instanceof ImageView)
        {
            ImageView imageView = (ImageView) parent;
            Drawable d = imageView.getDrawable();
            if(d != null)
                d.setCallback(null);
            imageView.setImageDrawable(null);
            imageView.setBackgroundDrawable(null);
        }

        if(parent instanceof ViewGroup)
        {
            /* First release the ad view's drawing cache */
            View adView1 = parent.findViewById(R.id.ad_view);
            if(adView1 != null && adView1 instanceof YAdView)
            {
                YAdView adView = (YAdView) adView1;
                adView.destroyDrawingCache();
            }

            for(int i = 0; i < ((ViewGroup)parent).getChildCount(); i++)
            {
                releaseViews(((ViewGroup)parent).getChildAt(i));
            }

            try
            {
                ((ViewGroup)parent).removeAllViews();
            }
            catch (UnsupportedOperationException e)
            {
                //Some view groups do not support this function so just ignore
            }
        }
    }

    /**
     * Finishes this activity, refreshing the match controller first when the match is live.
     */
    @Override
    public final void onChanged()
    {
        // The controller is refreshed only for a live match, but it is cleared in every case
        // before the screen closes.
        if((matchInfo != null) && matchInfo.isLive())
        {
            MatchController.getInstance(null, null).refresh();
        }

        MatchController.clearInstance();

        finish();
    }

    public final MatchModel getMatchInfo()
    {
        return matchInfo;
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fullscorecard_tab);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);

        instance = this;

        // The cache is switched on only for a scorecard launch, before the match is read from it.
        FullScoreCard.isScorecard = getIntent().getIntExtra("IsScorecard", 0);
        ObjectCache.getInstance().setEnabled(FullScoreCard.isScorecard != 0);

        // Removing the value and putting it back leaves the match cached under the same key, while
        // this activity keeps its own reference for listeners and tabs.
        matchInfo = (MatchModel) ObjectCache.getInstance().removeValue("MatchInfo");
        ObjectCache.getInstance().put("MatchInfo", matchInfo);

        // With no match the screen closes at once and nothing below runs, so the ad view and the
        // receiver are never set up; onDestroy guards against both.
        if(matchInfo == null)
        {
            finish();
        }
        else
        {
            // A match that has a result shows its result text, otherwise the second status line is
            // shown.
            if(matchInfo.hasMatch())
                setProgress2Text(matchInfo.getResultText());
            else
                setProgress2Text(matchInfo.getStatus2());

            // Paired with setListener(null) in onDestroy, so the model stops calling back into a
            // destroyed screen.
            matchInfo.setListener(this);

            CommentaryManager.create(matchInfo);

            backButton = (Button) findViewById(R.id.FullScoreCard_BackButton);
            backButton.setOnClickListener(new CloseClickListener(this));

            tabHost = (TabHost)findViewById(android.R.id.tabhost);
            TabManager.setup(tabHost, this, matchInfo);

    // Fetch an ad view from xml layout
            adView = (YAdView) findViewById(R.id.ad_view);

    // add settings to ad
            adParams = new HashMap();
            adParams.put("PartnerName", "YOUR_PARTNER_NAME");
            adParams.put("PropertyId", "YOUR_PROPERTY_ID");

            adParams.put("SpaceId", "YOUR_SPACE_ID");
            // target tsrc when a series was matched at launch
            if(Launch.matchedSeries!=null && !"".equals(Launch.matchedSeries))
                adParams.put("tsrc", Launch.matchedSeries);

            // Add a client side event listener
            ScoreCardAdListener adListener = new ScoreCardAdListener(this);
           Map adSettings = new HashMap();
           adSettings.put("enableSSL","true");
           // The SSL flag goes into the shared settings store before the banner request is made.
           com.yahoo.yadsdk.util.SettingsStore.getInstance().saveSettings(adSettings);

    // request a banner ad
            adView.initialize(adParams, "banner", this, adListener);
            IntentFilter intentFilter = new IntentFilter();

            intentFilter.addAction("com.yahoo.cricket.ui.CLOSE_ALL_ACTIVITIES");
            // Unregistered in onDestroy.
            registerReceiver(closeReceiver, intentFilter);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(closeReceiver);
        } catch (IllegalArgumentException e) {
            Log.e("FullScoreCard", "Exception in unregisterReceiver: " + e.toString());
            e.printStackTrace();
        }
        if(matchInfo != null)
        {
            matchInfo.setListener(null);
        }
       if(adView !=null){
            adView.release();
        }
        // Views are released after the ad view itself, starting from the root layout.
        releaseViews(this.findViewById(R.id.mainLayout));

        System.gc();

        super.onDestroy();
    }



}
