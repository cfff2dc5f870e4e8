/*
 * Shows one news item passed in through the shared ObjectCache under news_article: the title and
 * age appear at once, DetailedNewsFetcher fetches the body through NewsArticleContentListener, and
 * a banner ad is set up below. As OkCallback and ErrorCallback it refetches on retry and closes
 * the screen on cancel or acknowledge. A receiver for CLOSE_ALL_ACTIVITIES, registered once in
 * onResume and unregistered in onDestroy, lets the Back key on Matches close this screen too.
 */
package com.yahoo.cricket.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.yahoo.cricket.cache.DetailedNewsFetcher;
import com.yahoo.cricket.data.NewsItem;
import com.yahoo.cricket.database.instrument.AnalyticsTracker;
import com.yahoo.cricket.database.instrument.CricketSpaceIDs;
import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.engine.YahooCricketSettings;
import com.yahoo.cricket.image.ErrorCallback;
import com.yahoo.cricket.image.OkCallback;
import com.yahoo.cricket.image.Utils;
import com.yahoo.yadsdk.view.YAdView;

import java.util.HashMap;
import java.util.Map;

public class NewsArticle extends Activity implements OkCallback, ErrorCallback {
   
    YAdView adView;
    
    String articleSource;

    private NewsItem newsItem;

    private DetailedNewsFetcher articleLoader;

    private ObjectCache engine;

    public void backToNewsClicked(View v) {
        finish();
    }

    final Handler handler = new Handler();
    final Runnable refreshTask = new NewsArticleIdleRunnable(this);
    
    private BroadcastReceiver closeReceiver = new NewsArticleCloseReceiver(this);
    private boolean closeReceiverRegistered = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.news_article);
      // The pending flag is cleared here; MandatoryUpdate opens only when mandatoryUpdateShown is
      // also set, and that flag is cleared as well.
      if(Launch.mandatoryUpdatePending){
     	 Launch.mandatoryUpdatePending = false;
     	if(Launch.mandatoryUpdateShown){ 
     	 Launch.mandatoryUpdateShown = false;
       	 Intent MandatoryUpdateIntent = new Intent(NewsArticle.this, MandatoryUpdate.class);
         startActivity(MandatoryUpdateIntent);
      	}  
      }
      engine = ObjectCache.getInstance();

      // The removeValue and put pair leaves news_article in the cache, so a later lookup of the
      // key still finds this item.
      newsItem = (NewsItem) engine.removeValue("news_article");

      engine.put("news_article", newsItem);
      
      // Title and age are set only for a non-null item; the fetcher below is created either way.
      if(this.newsItem != null) {
    	  
          ((TextView) findViewById(R.id.Article_Title)).setText(this.newsItem.Title());
          ((TextView) findViewById(R.id.Article_TimeStamp)).setText(Utils.timeAgo(this.newsItem.DateOfItem()));  
      }
      
      articleLoader = new DetailedNewsFetcher(engine, this.newsItem);
      
      loadArticle();
      

        // The space id defaults to the NEWS enum value and is replaced by the Integer in the
        // settings map when the key exists.
        HashMap instrumentIdMap = YahooCricketSettings.Instance().GetInstrumentIdMap();
        int intervalID = CricketSpaceIDs.NEWS.value();
        if(instrumentIdMap != null && instrumentIdMap.size() > 0 && instrumentIdMap.containsKey("NEWS"))
          intervalID = ((Integer) instrumentIdMap.get("NEWS")).intValue();
        AnalyticsTracker.getInstance().logSpaceView(intervalID);

      adView = (YAdView) findViewById(R.id.ad_view);
      
      adParams = new HashMap<String, String>();
      adParams.put("PartnerName", "YOUR_PARTNER_NAME");
      adParams.put("PropertyId", "YOUR_PROPERTY_ID");
      adParams.put("SpaceId", "YOUR_SPACE_ID");

      // The tsrc ad parameter is sent only when Launch.matchedSeries is non-empty.
      String aTsrc = Launch.matchedSeries;
      if(aTsrc != null && aTsrc.length() > 0){
    	  Log.i("NewsArticle.java", "NewsArticle.java - Initialising Ad, Revenue Sharing Agent String to send is " + aTsrc);
    	  adParams.put("tsrc", aTsrc);
      }
      NewsArticleAdListener adListener = new NewsArticleAdListener(this);
      
      Map<String, String> settings = new HashMap<String, String>();
      // SSL is switched on in the ad SDK's settings store before the ad view is initialized.
      settings.put("enableSSL", "true");
      com.yahoo.yadsdk.util.SettingsStore.getInstance().saveSettings(settings);
      adView.initialize(adParams, "banner", this, adListener);

    }

    /**
     * Used for the first load and for every retry from the error dialog.
     */
    private void loadArticle() {
        articleLoader.fetch(new NewsArticleContentListener(this));
    }
    
    @Override
    public final void onRetry() {
      loadArticle();
    }
    
    @Override
    public final void onCancel() {
        finish();
    }
    
    @Override
    public final void onAcknowledged() {
      finish();
    }
    
    @Override
    protected void onDestroy() {
      // unregisterReceiver throws IllegalArgumentException for a receiver that was never
      // registered, as when onResume never ran, so it is caught and logged.
      try{
        unregisterReceiver(closeReceiver);
      }catch(IllegalArgumentException e) {
        Log.e("NewsArticle", "Exception in unregisterReceiver: "+e.toString());
        e.printStackTrace();
      }
      super.onDestroy();
    }
    
    @Override
        protected void onResume() {
            super.onResume();
            // A close requested elsewhere finishes this screen.
            if(Launch.closeRequested){
             Launch.closeRequested = false;
             finish();
          }
            //Register CLOSE_ALL_ACTIVITIES broadcast receiver
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.yahoo.cricket.ui.CLOSE_ALL_ACTIVITIES");
            // Registered once across resumes; onDestroy is the only place it is unregistered.
            if (!closeReceiverRegistered) {
                registerReceiver(closeReceiver, intentFilter);
                closeReceiverRegistered = true;
            }
        }
    HashMap adParams; 
}
