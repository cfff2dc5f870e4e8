/*
 * Tab activity listing teams in a list backed by teamItems. startLoader builds a TeamBlockCache
 * with TeamsLoadCallback, limits it to as many blocks as teamNames holds and starts loading;
 * addTeam appends each team that has an id as an IndexedValue of type 0 and records its flag
 * resource in logoMap. The loader is paused in onPause, resumed in onResume and replaced by
 * onRetry. onDestroy unregisters the close-all receiver and strips listeners and drawables from
 * the list's view tree.
 */
package com.yahoo.cricket.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.yahoo.cricket.cache.TeamBlockCache;
import com.yahoo.cricket.data.Team;
import com.yahoo.cricket.database.instrument.AnalyticsTracker;
import com.yahoo.cricket.database.instrument.CricketSpaceIDs;
import com.yahoo.cricket.engine.YahooCricketSettings;
import com.yahoo.cricket.image.AppStorage;
import com.yahoo.cricket.image.ErrorCallback;
import com.yahoo.cricket.modelimpl.TeamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Teams extends TabsCommon implements ErrorCallback {
	
	/**
	 * Static and shared by every instance; its size caps the loader's block count.
	 */
	static final HashMap teamNames = new TeamNameOverrides();
	
    ArrayList teamItems = null;
    TeamsListAdapter adapter;
    ListView listView;
	/**
	 * Set true by onRetry before a new loader starts and false by resetList.
	 */
	boolean loading = false;
	TeamBlockCache loader;

	int pageCount;
	int lastCount;
	
	/**
	 * Team id to flag drawable resource id.
	 */
	Map logoMap;
	TeamFlagRegistry teamFlags;
	
	private BroadcastReceiver closeAllReceiver = new TeamsFinishReceiver(this);
	private boolean closeReceiverRegistered = false;

    final Handler handler = new Handler();
    final Runnable updateRunnable = new TeamsUpdateRunnable(this);
    final Runnable timeoutRunnable = new TeamsHideProgressRunnable(this);

	/**
	 * Each setter has its own try so one failure does not skip the remaining clears.
	 */
	private void clearViewListeners(View v) {
		try {
            v.setOnClickListener(null);
        } catch (Throwable ignore) {}
        try {
            v.setOnCreateContextMenuListener(null);
        } catch (Throwable ignore) {}
        try {
            v.setOnFocusChangeListener(null);
        } catch (Throwable ignore) {}
        try {
            v.setOnKeyListener(null);
        } catch (Throwable ignore) {}
        try {
            v.setOnLongClickListener(null);
        } catch (Throwable ignore) {}
        try {
            v.setOnClickListener(null);
        } catch (Throwable ignore) {}

        if (v instanceof ImageView) 
		{
			ImageView iv = (ImageView)v;
        
			Drawable d = iv.getDrawable();
			if (d != null)
				d.setCallback(null);
			
			iv.setImageDrawable(null);
			iv.setBackgroundDrawable(null);
        }
		
        // Children are cleared before their parent's views are removed.
        if (v instanceof ViewGroup) {

        	for (int i=0; i<((ViewGroup)v).getChildCount(); i++) {
            	View view = ((ViewGroup)v).getChildAt(i);
            	clearViewListeners(view);
            }
        	
        	// AdapterView subclasses throw UnsupportedOperationException from removeAllViews, so
        	// that case is caught and logged.
        	try {
        		((ViewGroup)v).removeAllViews();
        	}
        	catch (UnsupportedOperationException e) {
        		Log.d("Bit map", "bit map");
        	}
        }
	}

	/**
	 * Null teams and teams with a null id are skipped; a non-null team must be a TeamInfo for the
	 * cast.
	 */
	final void addTeam(Team team) {
		if (team != null) {
			TeamInfo info = (TeamInfo) team;
			Log.d("TeamsUI", "TeamId: String  " + info.GetTeamId());
			if (info.GetTeamId() != null) {
				this.teamItems.add(new IndexedValue(team, 0));
				this.logoMap.put(info.GetTeamId(), this.teamFlags.getFlagResource(info.GetTeamId()));
			}
		}
	}

	/**
	 * After a retry only the first block replaces the list; later blocks add to it.
	 */
	final void resetList() {
		this.loading = false;
	}

	final void hideLoadingIndicator() {
		((ProgressBar) findViewById(R.id.Teams_LoadingIndicator)).setVisibility(View.GONE);
	}

	/**
	 * Pauses rather than drops the loader, so onResume can resume the same one.
	 */
	final void stopLoader() {
		if (this.loader != null) {
			this.loader.pause();
		}
	}
	
	/**
	 * Builds a fresh loader each call; onCreate and onRetry are the callers.
	 */
	private void startLoader() {
		this.loader  = new TeamBlockCache(new TeamsLoadCallback(this));
		this.loader.setMaxBlocks(teamNames.size());
		this.loader.startTeamLoading();
	}
	
	@Override
	public final void onRetry() {
		// With no loader there is nothing to retry; otherwise the old one is paused and dropped
		// before a replacement starts.
		if (this.loader != null) {
			this.loader.pause();
			this.loader = null;
			this.loading = true;
			
			startLoader();
			ProgressBar indicator = (ProgressBar)findViewById(R.id.Teams_LoadingIndicator);
			indicator.setVisibility(View.VISIBLE);
			indicator.bringToFront();
		}		
	}

	@Override
	public final void onCancel() {
		// Closes only when no team is listed; with rows present, cancelling the dialog leaves the
		// list on screen.
		if (this.teamItems == null || this.teamItems.size() == 0) {
			finish();
		}
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    
        // Both static flags are consumed here; the pending flag is cleared even when no update
        // screen opens.
        if (Launch.mandatoryUpdatePending == true) { 
        	Launch.mandatoryUpdatePending = false;
        	if (Launch.mandatoryUpdateShown == true) {
        		Launch.mandatoryUpdateShown = false;
        		startActivity(new Intent(this, MandatoryUpdate.class));
        	}
       }           
        
        AppStorage himStorage = AppStorage.getInstance();
		himStorage.init(getFilesDir());

		setContentView(R.layout.main);
        setupTabs(1);
        
        this.teamItems = new ArrayList();
        
    	this.teamFlags = TeamFlagRegistry.getInstance(); 
        // The adapter shares the teamItems list that addTeam appends to.
        this.adapter = new TeamsListAdapter(this, teamItems);

		this.logoMap = new HashMap();

        ListView lv = (ListView) findViewById(R.id.Teams_List);
        lv.setOnItemClickListener(new TeamsItemClickListener(this));
        this.listView = lv;
        lv.setAdapter(this.adapter);

        startLoader();
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
		try {
			unregisterReceiver(closeAllReceiver);
		} catch (IllegalArgumentException e) {
			Log
					.e("Teams", "Exception in unregisterReceiver: "
							+ e.toString());
			e.printStackTrace();
		}
		
        View vg = findViewById(R.id.Teams_ListViewElement);
        this.clearViewListeners(vg);
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.stopLoader();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is consumed, but after finish the rest of onResume still runs.
        if (Launch.closeRequested == true) {
            Launch.closeRequested = false;
            finish();
        }
        
        if (this.loader != null) {
            this.loader.resume();
        }
        // The space id defaults to the TEAMS value unless the instrument map holds a "TEAMS"
        // entry, which must be an Integer.
        HashMap insMap = YahooCricketSettings.Instance().GetInstrumentIdMap();
		int siteId = CricketSpaceIDs.TEAMS.value();
		
		if (insMap != null && insMap.size() > 0 && insMap.containsKey("TEAMS"))
			siteId = (Integer)insMap.get("TEAMS");
		
		AnalyticsTracker tracker = AnalyticsTracker.getInstance();
		tracker.logSpaceView(siteId);
        
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.yahoo.cricket.ui.CLOSE_ALL_ACTIVITIES");
		// Registers at most once per instance.
		if (!closeReceiverRegistered) {
			registerReceiver(closeAllReceiver, filter);
			closeReceiverRegistered = true;
		}
    }

	@Override
	protected void onStop() {
		super.onStop();
	}

}
