/*
 * Activity showing one team's header (short name, full name, ICC ranking text, flag) and its squad
 * list, for the Team stored in ObjectCache under "team_item". PlayerListLoader supplies the
 * players: profiles it already holds are listed at once and the rest are requested through
 * loadPlayers, or, when it holds none, fetchPlayers runs with TeamProfileLoadCallback. Each added
 * player gets an ImageLoadingThread for its thumbnail, and onLoadResult stores the file path in
 * cachedFiles and the drawable in imageMap before posting imageUpdater on the handler. Pausing or
 * pressing back calls promoteCallback on pending fetches and stops the loader, resuming calls
 * scheduleCallbackSwap and resumes it, and destruction deletes every cached thumbnail file.
 */
package com.yahoo.cricket.ui;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.cricket.cache.PlayerFetchListener;
import com.yahoo.cricket.cache.PlayerListLoader;
import com.yahoo.cricket.cache.SquadThumbnailListener;
import com.yahoo.cricket.data.PlayerInfo;
import com.yahoo.cricket.data.Team;
import com.yahoo.cricket.database.instrument.AnalyticsTracker;
import com.yahoo.cricket.database.instrument.CricketSpaceIDs;
import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.engine.YahooCricketSettings;
import com.yahoo.cricket.image.AppStorage;
import com.yahoo.cricket.image.ErrorCallback;
import com.yahoo.cricket.image.ErrorDialogs;
import com.yahoo.cricket.image.ImageCallback;
import com.yahoo.cricket.image.ImageLoadingThread;
import com.yahoo.cricket.image.Utils;
import com.yahoo.cricket.modelimpl.TeamInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TeamProfile extends ListActivity implements ImageCallback, ErrorCallback {

	Team team;
	PlayerListLoader playersLoader; 
	PlayerListAdapter adapter;
	/**
	 * Backs the adapter; addPlayer writes by index with set, so the slot must already exist in
	 * this list.
	 */
	ArrayList playerRows;
	ListView listView;
	
	private SquadThumbnailListener playersCallback;
	private PlayerFetchListener loadCallback;
	
	int playerCount;
	/**
	 * Thumbnail URL to local file path, filled by successful fetches; onDestroy deletes each path,
	 * and addPlayer hands the stored path (or null) to a new fetcher.
	 */
	Map cachedFiles;
	/**
	 * Thumbnail URL to drawable; addPlayer puts a null entry first, and onLoadResult stores a
	 * loaded drawable only for URLs already keyed here.
	 */
	Map imageMap;
	/**
	 * Fetchers not yet finished; removed on failure, or on success when the URL is in imageMap.
	 */
	private ArrayList pendingFetches;
			
	private BroadcastReceiver closeAllReceiver = new TeamProfileFinishReceiver(
            this);
	/**
	 * Keeps onResume, which runs many times, from registering the close-all receiver more than
	 * once per instance.
	 */
	private boolean closeReceiverRegistered = false;
	final Handler handler = new Handler();
    final Runnable imageUpdater = new TeamProfileRefreshRunnable(this);
    
	/**
	 * Asks for profiles from startIndex onward; onCreate passes playerCount so only players after
	 * those already held are fetched.
	 */
	final void loadPlayers(int startIndex) {
		playersLoader.fetchPlayerProfiles(startIndex, playersCallback);
	}
	
	/**
	 * A null player sets no row and starts no fetch.
	 */
	void addPlayer(PlayerInfo player, int index) {
		
		if (player == null)
			return;
		String thumbUrl = player.GetThumbnailUrl();
		
		// The null placeholder is what lets onLoadResult accept the finished image for this URL.
		imageMap.put(thumbUrl, null);
		
		playerRows.set(index, player);
		
		ImageLoadingThread fetcher = new ImageLoadingThread(thumbUrl, (String) cachedFiles.get(thumbUrl), this);

		// Posts a refresh right away so the row appears before its image arrives.
		handler.post(imageUpdater);
		
		pendingFetches.add(fetcher);
	}

	/**
	 * Shared by onPause and the back button; the fetch list is kept, so onResume can reach the
	 * same fetchers again.
	 */
	private void releaseResources() {

		if (playersLoader != null) {
			playersLoader.clearFetching();
			playersLoader.stop();
		}
		
		if (pendingFetches != null) {
			for (int i=0; i<pendingFetches.size(); i++) {
				((ImageLoadingThread)pendingFetches.get(i)).promoteCallback();
			}
		}
	}
	
	final void hideLoadingIndicator() {
        ((ProgressBar) findViewById(R.id.TeamProfile_LoadingIndicator))
                .setVisibility(View.GONE);
    }
	
	final void showPlayersBackground() {
		((RelativeLayout)findViewById(R.id.TeamProfile_PlayersLayout)).setBackgroundResource(R.drawable.news_photos_list_style);
	}
	
	@Override
	public final void onRetry() {
		// Does nothing when onCreate returned early for a missing team, since the loader and
		// callback are then null.
		if ((playersLoader != null) && (loadCallback != null)) {
            ProgressBar indicator =
            	(ProgressBar) findViewById(R.id.TeamProfile_LoadingIndicator);
            indicator.setVisibility(View.VISIBLE);
            indicator.bringToFront();
            playersLoader.fetchPlayers(loadCallback);
		}		
	}

	@Override
	public final void onCancel() {
		finish();
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        AppStorage himStorage = AppStorage.getInstance();
		himStorage.init(getFilesDir());

		setContentView(R.layout.team_profile);
		
		ObjectCache session = ObjectCache.getInstance();

		Button returnButton = (Button) findViewById(R.id.TeamProfile_BackButton);
		returnButton.setText("Teams");
		// The back label is "Series" only when "OSDBack" equals "OngoingSeriesPointsTable",
		// otherwise "Teams".
		String osd = (String) ObjectCache.getInstance().get("OSDBack");
		if (osd != null && osd.equals("OngoingSeriesPointsTable"))
			returnButton.setText("Series");
		
		team = (Team) session.get("team_item");
		// Returning here leaves the maps, loader and list null; the null checks in
		// releaseResources, onResume and onDestroy rely on that.
		if (team == null) {
			ErrorDialogs.showRetryDialog("Internal Error. Can not get Team Profile", this, this);
			return;
		}

		cachedFiles = new HashMap();
		imageMap = new HashMap();
		pendingFetches = new ArrayList();
		
		TextView teamName = (TextView) findViewById(R.id.TeamProfile_Title);
		teamName.setText(team.TeamShortName());
		
		teamName = (TextView) findViewById(R.id.TeamProfile_TeamName);
		teamName.setText(team.TeamName());
		
		TextView teamRanks = (TextView) findViewById(R.id.TeamProfile_TeamRanking);
		
		// Test 3 and ODI 5 give "ICC Rankings: Test - 3, ODI - 5"; only ODI 5 gives "ICC Rankings:
		// ODI - 5"; neither gives an empty label.
		if (team.TestRanking() == null && team.ODIRanking() == null) {
			teamRanks.setText("");
		}
		else {
			String text = "ICC Rankings: ";
			if (team.TestRanking() != null)
			{
				text = text + "Test - " + team.TestRanking();
			}

			if (team.ODIRanking() != null)
			{
				if (team.TestRanking() != null)
					text = text + ", ";
				text = text + "ODI - " + team.ODIRanking();
			}

			teamRanks.setText(text);
		}
		
		playersLoader = new PlayerListLoader(team);
		playerRows = new ArrayList();
		
		listView = getListView();
		adapter = new PlayerListAdapter(this, this, playerRows);
		setListAdapter(adapter);
		listView.setOnItemClickListener(new TeamProfilePlayerClickListener(this));
		
		// Number of players the loader already holds; zero means nothing is cached and a full
		// fetch starts.
		playerCount = playersLoader.getPlayerCount();
		
		playersCallback = new TeamProfilePlayerCallback(this);
		
		loadCallback = new TeamProfileLoadCallback(this);
		
		if (playerCount == 0) {
			playersLoader.fetchPlayers(loadCallback);
		}
		else
		{
			for (int i = 0; i < playerCount; ++i) {
				PlayerInfo player = playersLoader.getPlayerProfile(i);
				// Adding before addPlayer grows the list so its set(index) call finds the slot.
				playerRows.add(player);
				addPlayer(player, i);
			}
			
	        hideLoadingIndicator();
	        showPlayersBackground();
	        adapter.notifyDataSetChanged();
	        loadPlayers(playerCount);
		}
		
		// The cast requires the cached Team to be a TeamInfo.
		int flagId = TeamFlagRegistry.getInstance().getFlagResource(((TeamInfo) team).GetTeamId());
	    ImageView flagImage = (ImageView)findViewById(R.id.TeamProfile_TeamFlag);
	    flagImage.setImageResource(flagId);
	    flagImage.setBackgroundColor(-10855078);
    }

    /**
     * The unregister call throws IllegalArgumentException when the receiver was never registered,
     * which is caught and logged.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        if (cachedFiles != null) {
        	
        	Collection files = cachedFiles.values();
        	Iterator iter = files.iterator();
        	
        	while (iter.hasNext()) 
        	{
        		String file = (String)iter.next();
        		
        		Utils.deleteFile(file);
        	}
        }
        
        try {
			unregisterReceiver(closeAllReceiver);
		} catch (IllegalArgumentException e) {
			Log
					.e("TeamProfile",
							"Exception in unregisterReceiver: " + e.toString());
			e.printStackTrace();
		}
		
		View viewRoot = findViewById(R.id.TeamProfileContent);
		
		// Clearing the drawable callbacks detaches them from the content view as it is destroyed.
		if (viewRoot.getBackground() != null)
		    viewRoot.getBackground().setCallback(null);
		
		if (viewRoot instanceof ImageView) 
		{
			ImageView v = (ImageView)viewRoot;
			
			Drawable d = v.getDrawable();
			if (d != null) {
				d.setCallback(null);
			}
			v.setImageDrawable(null);
			v.setBackgroundDrawable(null);
		}
		
		System.gc();
		 
    }
    
	@Override
	protected void onPause() {
		super.onPause();
		
		releaseResources();
	}
	
    @Override
    protected void onResume() {
        super.onResume();      
        
        // Pairs with the promoteCallback calls made by releaseResources when pausing.
        if (pendingFetches != null)
        {
        	for (int i=0; i<pendingFetches.size(); i++) {
        		((ImageLoadingThread)pendingFetches.get(i)).scheduleCallbackSwap();
        	}	
        }
        
        if (playersLoader != null)
        	playersLoader.resume();
        
        
		// The space id defaults to the TEAMS value and is replaced by the "TEAMS" entry of the
		// instrument map when one exists; that entry must be an Integer.
		HashMap insMap = YahooCricketSettings.Instance().GetInstrumentIdMap();
		int siteId = CricketSpaceIDs.TEAMS.value();
		
		if (insMap != null && insMap.size() > 0
				&& insMap.containsKey("TEAMS"))
			siteId = (Integer) insMap
					.get("TEAMS");
		
		AnalyticsTracker tracker = AnalyticsTracker.getInstance();
		tracker.logSpaceView(siteId);
        
        IntentFilter filter = new IntentFilter();
		filter.addAction("com.yahoo.cricket.ui.CLOSE_ALL_ACTIVITIES");
		if (!closeReceiverRegistered)
		{
			registerReceiver(closeAllReceiver, filter);
			closeReceiverRegistered = true;
		}
		
    }
    
    /**
     * playerRows is non-null only after a team was found, so team is never null inside this check.
     */
    public void teamProfileBackButtonClicked(View buttonView) {
    	
    	releaseResources();
    	
    	if (playerRows != null)
    	{
    		// Removing the list from itself empties it.
    		playerRows.removeAll(playerRows);    		
    		team.ClearPlayers();
    	}
    	
    	ObjectCache.getInstance().delete("team_item");
    	finish();
    }

    @Override
    public final void onLoadResult(int status, Object context) {
    	
    	// The callback context is always the fetcher that produced this result.
    	ImageLoadingThread fetcher = (ImageLoadingThread)context;
    	String imageUrl = fetcher.getUrl();
    	
    	// Any nonzero status counts as failure: the default player image is shown for that URL and
    	// the fetcher is dropped.
    	if (status != 0) {
    		
    		if (imageUrl != null) {
    		
    			Log.w("TeamProfile", "Image fetch status not success for url " + imageUrl);
    			
    			Drawable defaultImage = getResources().getDrawable(
    					R.drawable.default_player);
    			imageMap.put(imageUrl, defaultImage);
    			handler.post(this.imageUpdater);
    		}
    		pendingFetches.remove(fetcher);
    		return;
    	}
    	
    	// The path is recorded for every successful fetch so onDestroy can delete the file even if
    	// the image is not used.
    	cachedFiles.put(imageUrl, fetcher.getFilePath());
    	
    	// A success for a URL not in imageMap loads no drawable and leaves its fetcher in
    	// pendingFetches.
    	if (imageMap.containsKey(imageUrl)) {
    		imageMap.put(imageUrl, fetcher.loadDrawableFromFile());
    	    handler.post(this.imageUpdater);
    	    pendingFetches.remove(fetcher);
    	}
    }
}
