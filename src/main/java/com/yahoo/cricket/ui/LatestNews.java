/*
 * Shows a paged list of news items in a tab. onCreate builds an empty list, an adapter and a touch
 * and scroll handler, and starts a background news loader that reports through a load listener.
 * The refresh button drops the current loader, deletes its block files and starts a new one, but
 * only when no load is already under way. After a load error, onRetry either asks for more items
 * or forces a refresh, depending on loadMode; onCancel closes the screen only if nothing has
 * loaded yet. onResume honours a pending close request, logs a space view and registers the
 * close-all receiver once.
 */
package com.yahoo.cricket.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.yahoo.cricket.cache.NewsHandler;
import com.yahoo.cricket.database.instrument.AnalyticsTracker;
import com.yahoo.cricket.database.instrument.CricketSpaceIDs;
import com.yahoo.cricket.engine.YahooCricketSettings;
import com.yahoo.cricket.image.AppStorage;
import com.yahoo.cricket.image.ErrorCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class LatestNews extends TabsCommon implements ErrorCallback
{

    ArrayList newsItems;
    NewsAdapter newsAdapter;
    ListView newsListView;
    NewsHandler newsLoader;
    private BroadcastReceiver closeReceiver = new NewsFinishReceiver(this);

    GestureDetector gestureDetector;

    boolean loading = false;
    int offset = 0;
    boolean refreshing = false;
    /**
     * Page constants: 50 items per page; loadMode starts at secondPage (1).
     */
    private final int pageSize = 50;
    private final int firstPage = 0;
    private final int secondPage = 1;
    boolean hasMore = false;
    boolean paused = false;
    private boolean closeReceiverRegistered = false;
    int loadMode = secondPage;
    /**
     * Integer arithmetic gives 30*1000/150 = 30000/150 = 200.
     */
    int timeout = 30*1000/150;

    /**
     * Takes a View visibility constant; bringToFront keeps the spinner drawn above the list.
     */
    final void setLoadingVisibility(int i) {
        ProgressBar spinner = (ProgressBar) findViewById(R.id.News_LoadingIndicator);
        spinner.setVisibility(i);
        spinner.bringToFront();
    }

    /**
     * Replaces the loader without starting it; every caller calls startWorker afterwards.
     */
    private void startLoading()
    {
        loading = true;
        newsLoader = new NewsHandler(new NewsLoadListener(this));
    }

    // Ends a refresh once its first result is shown.
    static void prepareRefresh(LatestNews news) {
        news.refreshing = false;
    }

    final Handler handler = new Handler();
	final Runnable refreshTask = new NewsListUpdater(this);

    public void RefreshButtonClicked(View v) {
        // Clicks are ignored while there is no loader or item list, or while a load is under way,
        // but the space view below is logged on every click.
        if(newsLoader == null || newsItems == null || loading) {

        } else {
            setLoadingVisibility(View.VISIBLE);
            // The old loader's block files are removed and its worker stopped before it is dropped
            // and replaced.
            newsLoader.deleteBlockFiles();
            newsLoader.stopWorker();
            newsLoader = null;
            // A refresh goes back to secondPage mode, so a retry after it asks for more instead of
            // forcing a refresh.
            loadMode = secondPage;
            refreshing = true;
            startLoading();
            newsLoader.startWorker();
        }
    	HashMap instrumentIdMap = YahooCricketSettings.Instance().GetInstrumentIdMap();
    	// Uses the "NEWS" entry of the instrument map when the map is non-null, non-empty and has
    	// that key, and otherwise the default NEWS space ID.
    	int space = (instrumentIdMap != null && instrumentIdMap.size() > 0 && instrumentIdMap.containsKey("NEWS")) ? (Integer)instrumentIdMap.get("NEWS") : CricketSpaceIDs.NEWS.value();    	
    	AnalyticsTracker.getInstance().logSpaceView(space);
    }
    @Override
    public final void onRetry()
    {
        // With no loader a retry does nothing; secondPage mode asks for more items, any other mode
        // forces a refresh.
        if(newsLoader != null) {
			setLoadingVisibility(View.VISIBLE);
            if(secondPage == loadMode)
                newsLoader.requestMore();
            else
                newsLoader.refresh(true);
        }
    }

    @Override
    public final void onCancel()
    {
        // If items are already listed, cancelling an error keeps the screen open.
        if(newsItems == null || newsItems.size() == 0)
        {
            finish();
        }
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // The pending flag is always cleared; the update screen opens only when the shown flag is
        // also set, and that flag is cleared too.
        if(Launch.mandatoryUpdatePending) {
            Launch.mandatoryUpdatePending = false;
            if(Launch.mandatoryUpdateShown) {
                Launch.mandatoryUpdateShown = false;
                Intent intent = new Intent(LatestNews.this, MandatoryUpdate.class);
                startActivity(intent);
            }
        }

		refreshing = false;
        // Storage is rooted in the app files directory before the first loader is created.
        AppStorage.getInstance().init(getFilesDir());
        setupTabs(2);

        newsItems = new ArrayList();
        startLoading();

        newsAdapter = new NewsAdapter(this, this, newsItems);

        ListView lv = (ListView) findViewById(R.id.NewsListView);
        lv.setAdapter(newsAdapter);
        lv.setOnItemClickListener(new NewsItemClickListener(this));
        newsListView = lv;

        gestureDetector = new GestureDetector(new ScrollGestureListener(new NewsScrollListener(this)));
        lv.setOnTouchListener(new NewsTouchListener(this));

		// The worker starts only after the adapter and the list listeners are in place.
		newsLoader.startWorker();

        System.gc();
    }

    @Override
	protected void onDestroy() {
        super.onDestroy();
        if (newsLoader != null)
            newsLoader.stopWorker();
        try {
            // Throws IllegalArgumentException if onResume never registered the receiver.
            unregisterReceiver(closeReceiver);
        } catch (IllegalArgumentException e) {
            Log.e("LatestNews", "Exception in unregisterReceiver: " + e.toString());
            e.printStackTrace();
        }

        System.gc();
	}

    @Override
	protected void onResume() {
    	super.onResume();
    	// finish() does not stop this method, so logging and receiver registration still run on a
    	// closing screen.
    	if(Launch.closeRequested) {
    		Launch.closeRequested = false;
    		finish();
    	}
         HashMap instrumentIdMap = YahooCricketSettings.Instance().GetInstrumentIdMap();
         int space = (instrumentIdMap != null && instrumentIdMap.size() > 0 && instrumentIdMap.containsKey("NEWS")) ? (Integer)instrumentIdMap.get("NEWS") : CricketSpaceIDs.NEWS.value();    	
         AnalyticsTracker.getInstance().logSpaceView(space);


           // The flag is never reset, so repeated resumes register the receiver only once for each
           // instance.
           if(!closeReceiverRegistered) {
           IntentFilter intentFilter = new IntentFilter();
           intentFilter.addAction("com.yahoo.cricket.ui.CLOSE_ALL_ACTIVITIES");
           registerReceiver(closeReceiver,intentFilter);
           closeReceiverRegistered = true;
           }
	}
    @Override
    protected void onStop() {
    	super.onStop();
    	System.gc();
	}


}
