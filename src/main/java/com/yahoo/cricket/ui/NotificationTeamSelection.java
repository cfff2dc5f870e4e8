/*
 * Shows teams under two tabs, men's international and Indian T20. onCreate builds the tabs and the
 * empty lists, then loadTeams starts a TeamBlockCache that reports to a TeamSelectionDataListener,
 * while addTeam sorts each team by its type into mensTeams or indianTeams. onTabChanged puts the
 * current tab's list into teamList. As the ErrorCallback, onRetry restarts loading with a fresh
 * cache and onCancel may close the screen. A receiver for CLOSE_ALL_ACTIVITIES is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.yahoo.cricket.ui;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.yahoo.cricket.cache.TeamBlockCache;
import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.image.AppStorage;
import com.yahoo.cricket.image.ErrorCallback;
import com.yahoo.cricket.data.Team;
import com.yahoo.cricket.modelimpl.TeamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NotificationTeamSelection extends TabActivity
		implements TabHost.OnTabChangeListener, ErrorCallback {

	/**
	 * Only its size is read here: two entries make loadTeams ask for two team blocks.
	 */
	private final static HashMap teamTypeNames = new HashMap() {
		private static final long serialVersionUID = 1L;
		{
			this.put("InternationalODIMens", "Men's International");
			this.put("IPL", "Indian T20");
		}
	};

	TabHost.TabSpec mensTab;
	TabHost.TabSpec indianT20Tab;
	TeamBlockCache teamLoader;
	TeamFlagRegistry teamStore;
	Map teamNames;

	int teamCount, statusCode;

	/**
	 * Created in onCreate, filled by addTeam and shown by onTabChanged, so addTeam must not run
	 * before onCreate.
	 */
	ArrayList indianTeams = null;
	ArrayList mensTeams = null;
	/**
	 * Raised by onRetry before restarting the load and lowered by clearTeamLists.
	 */
	boolean refreshing = false;

	final Handler handler = new Handler();

	private TabHost tabHost = null;
	private ListView teamList = null;
	private TeamSubscribeAdapter teamAdapter = null;

	private BroadcastReceiver closeReceiver = new NotificationTeamCloseReceiver(this);

	// Sorts a loaded team into the men's international or the Indian T20 list.
	void addTeam(Team team) {
		// Teams with a null id are dropped, and every Team passed in must be a TeamInfo for the
		// cast. A type containing "InternationalODIMens" goes to mensTeams and any other type to
		// indianTeams; the id is also mapped to its flag resource in teamNames.
		if (team != null) {
			TeamInfo info = (TeamInfo) team;
			Log.d("TeamsUI", "TeamId: String  " + info.GetTeamId());
			if (info.GetTeamId() != null) {
				if (team.TeamType().contains("InternationalODIMens")) {
					mensTeams.add((TeamInfo) team);
				}
				else {
					indianTeams.add((TeamInfo) team);
				}
				teamNames.put(info.GetTeamId(), teamStore.getFlagResource(info.GetTeamId()));
			}
		}
	}

	/**
	 * After a retry only the first block replaces the lists; later blocks add to them.
	 */
	void clearTeamLists() {
		// Only lowers the flag onRetry raises; the lists are not touched in this method.
		refreshing = false;
	}

	void hideLoading() {
		((ProgressBar)this.findViewById(R.id.NTSLoadingIndicator)).setVisibility(View.GONE);
	}

	// / <summary>
	// / Method to Populate the Team's Table.
	// / </summary>
	private void loadTeams() {
		teamLoader = new TeamBlockCache(new TeamSelectionDataListener(this));
		teamLoader.setMaxBlocks(teamTypeNames.size()); // Number of Team Blocks to
																		// Download.
		teamLoader.startTeamLoading();
	}

	final Runnable resultRunnable = new TeamSelectionResultRunnable(this);

	final Runnable refreshRunnable = new TeamSelectionRefreshRunnable(this);

	@Override
	public final void onRetry() {
		// Acts only when a loader exists: the old one is paused and dropped before loadTeams
		// builds its replacement, and the spinner is shown again above the list.
		if (teamLoader != null) {
			teamLoader.pause();
			teamLoader = null;

			refreshing = true;
			loadTeams();

			final ProgressBar bar = (ProgressBar)this.findViewById(R.id.NTSLoadingIndicator);
   
			// Make it visible.
			bar.setVisibility(ProgressBar.VISIBLE);

			bar.bringToFront();
		}
	}

	@Override
	public final void onCancel() {
		// Cancelling the error closes the screen only if no men's team has loaded; otherwise the
		// loaded teams stay visible.
		if ((mensTeams == null) || (mensTeams.size() == 0)) {
			// go back to home page
			this.finish();
		}
	}


		public void backToSettings(View v) {
			Intent Settings = new Intent(this, SettingsUI.class);
			startActivity(Settings);
		}


	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_team_selection);

		AppStorage.getInstance().init(this.getFilesDir()); // $(home)/files

		// Lists and the id map exist before loadTeams runs, since addTeam writes to them.
		indianTeams = new ArrayList();
		mensTeams = new ArrayList();
		teamStore = TeamFlagRegistry.getInstance();
		teamNames = new HashMap();

		tabHost = this.getTabHost();

		mensTab = tabHost.newTabSpec("Mens Intl.");
		// for formatting
		final TextView tv1 = new TextView(this);
		tv1.setText("Mens Intl.");
		tv1.setGravity(Gravity.CENTER);
		tv1.setTextColor(Color.WHITE);
		mensTab.setIndicator(tv1);

		Intent intent1 = new Intent(this, NotificationTeamList.class);
		mensTab.setContent(intent1);
		tabHost.addTab(mensTab);

		indianT20Tab = tabHost.newTabSpec("Indian T20");
		// for formatting
		final TextView tv3 = new TextView(this);
		tv3.setText("Indian T20");
		tv3.setGravity(Gravity.CENTER);
		tv3.setTextColor(Color.WHITE);
		indianT20Tab.setIndicator(tv3);

		Intent intent3 = new Intent(this, NotificationTeamList.class);
		indianT20Tab.setContent(intent3);
		tabHost.addTab(indianT20Tab);

		tabHost.setOnTabChangedListener(this);

		teamList = (ListView)this.findViewById(R.id.NTS_Teams_List);

		this.loadTeams();

		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.yahoo.cricket.ui.CLOSE_ALL_ACTIVITIES");
		// The catch in onDestroy handles unregisterReceiver's IllegalArgumentException for a
		// receiver Android does not hold.
		this.registerReceiver(closeReceiver, filter);
	}


	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(closeReceiver);
		}
		catch (IllegalArgumentException e) {
			Log.e("LiveMatchSummary", "Exception in unregisterReceiver: " + e.toString());
			e.printStackTrace();
		}
		super.onDestroy();


	}

	@Override
	public void onTabChanged(String tabId) {
		Log.d("TempLogs", "at on tabchange : " + tabHost.getCurrentTab());
		// With both tabs added the count is 2. The chosen tab gets the pressed background and the
		// other the unpressed one; the matching list replaces the adapter only when non-empty, so
		// an empty list leaves the previous adapter in place.
		if (tabHost.getTabWidget().getTabCount() > 1) {
			if (tabHost.getCurrentTab() == 0) {
				tabHost.getTabWidget()
						.getChildTabViewAt(0) /* first item */
						.setBackgroundDrawable(
								this.getResources().getDrawable(R.drawable.ongoingseries_tabbutton1_pressed));
				tabHost.getTabWidget()
						.getChildTabViewAt(1) /* second item */
						.setBackgroundDrawable(
								this.getResources().getDrawable(R.drawable.ongoingseries_tabbutton2_unpressed));

				if ((this.mensTeams != null) && (this.mensTeams.size() > 0)) {
					teamAdapter = new TeamSubscribeAdapter(this, this.mensTeams);
					teamList.setAdapter(teamAdapter);
				}
			}
			else if (tabHost.getCurrentTab() == 1) {
				tabHost.getTabWidget()
						.getChildTabViewAt(0) /* first item */
						.setBackgroundDrawable(
								this.getResources().getDrawable(R.drawable.ongoingseries_tabbutton1_unpressed));
				tabHost.getTabWidget()
						.getChildTabViewAt(1) /* second item */
						.setBackgroundDrawable(
								this.getResources().getDrawable(R.drawable.ongoingseries_tabbutton2_pressed));
				// The Indian list is shared through ObjectCache under "TeamListKey" on each switch
				// to this tab, even when empty.
				ObjectCache.getInstance().put("TeamListKey", this.indianTeams);

				if ((this.indianTeams != null) && (this.indianTeams.size() > 0)) {
					teamAdapter = new TeamSubscribeAdapter(this, this.indianTeams);
					teamList.setAdapter(teamAdapter);
				}
			}
		}
	}

}
