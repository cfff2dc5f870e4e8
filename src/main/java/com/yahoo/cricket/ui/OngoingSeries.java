/*
 * Lists the ongoing cricket series. onCreate creates seriesItems and its adapter, then starts an
 * OngoingSeriesManager whose onSeriesInserted callback adds rows and hides the spinner, or opens
 * an error dialog with this activity as its ErrorCallback, so onRetry and onCancel handle the
 * answer. Across the lifecycle it also opens and closes the push rule store, logs an analytics
 * space view on each resume, and registers a CLOSE_ALL_ACTIVITIES receiver on the first resume.
 */
package com.yahoo.cricket.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.yahoo.cricket.cache.OngoingSeriesListener;
import com.yahoo.cricket.cache.OngoingSeriesManager;
import com.yahoo.cricket.database.instrument.AnalyticsTracker;
import com.yahoo.cricket.database.instrument.CricketSpaceIDs;
import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.engine.YahooCricketSettings;
import com.yahoo.cricket.image.ErrorCallback;
import com.yahoo.cricket.image.ErrorDialogs;
import com.yahoo.cricket.modelimpl.EventInfo;
import com.yahoo.cricket.push.CricketPushReceiver;

import java.util.ArrayList;
import java.util.HashMap;

public class OngoingSeries extends Activity implements OngoingSeriesListener, ErrorCallback {
	OngoingSeriesManager seriesLoader;
	ObjectCache engine;
	ListView seriesList;

	private OngoingSeriesAdapter seriesAdapter = null;

	ArrayList seriesItems = null;

	private BroadcastReceiver closeReceiver = new OngoingSeriesCloseReceiver(this);
	private boolean closeReceiverRegistered = false;

	String[] monthNames = new String[] { "January", "February", "March", "April",
			"May", "June", "July", "August", "September", "October", "November",
			"December" };


	@Override
	public final void onRetry() {
		// Builds a fresh manager and loads again; seriesItems and its adapter are kept, so new
		// rows append to what the list holds.
		this.engine = ObjectCache.getInstance();
		seriesLoader = new OngoingSeriesManager(this);
		seriesLoader.load();
	}

	@Override
	public final void onCancel() {
		finish();
	}

	public void backToMatchesClicked(View view) {
		finish();

		Intent matches = new Intent(this, Matches.class);
		startActivity(matches);
	}

	@Override
	public final void onSeriesInserted(int status, int count) {
		// On any status other than 200 the error dialog (code -1) opens and nothing is added.
		if (200 != status) {
			if (status != 200) {
				ErrorDialogs.showErrorDialog(-1, this, this);
			}
			else {
				ErrorDialogs.showErrorDialog(-4, this, this);
			}
			return;
		}

		if (status == 200) {
			// A count of zero or less adds one "No Ongoing Series " row; otherwise each non-null
			// series adds a " " spacer row (index 1) then its EventInfo (index 0), so count 2
			// gives four rows.
			if (count <= 0) {
				seriesItems.add(new IndexedValue("No Ongoing Series ", 1));
			}
			else {
				if (count == 0) {seriesItems.add(new IndexedValue("No Ongoing Series ", 1)); }
				for (int i = 0; i < count; i++) {
					EventInfo s = seriesLoader.getSeries(i);
					if (s != null) {
						seriesItems.add(new IndexedValue(" ", 1));
						seriesItems.add(new IndexedValue(s, 0));
					}
				}
			}

			// The adapter was built over seriesItems in onCreate and is notified once this batch
			// of rows is added.
			seriesAdapter.notifyDataSetChanged();

			// Remove the loading indicator and show the list
			ProgressBar loader = (ProgressBar)this.findViewById(R.id.OngoingLoadingIndicator);
			loader.setVisibility(View.GONE);
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.ongoingseries);

		// Both update flags are one-shot: the pending flag is cleared on every create, and
		// MandatoryUpdate opens only if the shown flag was also set, which is then cleared too.
		if (Launch.mandatoryUpdatePending) {
			Launch.mandatoryUpdatePending = false;
			if (Launch.mandatoryUpdateShown) {
				Launch.mandatoryUpdateShown = false;
				Intent mandatoryUpdateScreen = new Intent(this, MandatoryUpdate.class);
				startActivity(mandatoryUpdateScreen);
			}
		}

		// The push rule store is opened here and in onResume and closed in onPause and onDestroy;
		// the opened flag keeps each call from repeating.
		if ((CricketPushReceiver.ruleStore != null) && (!CricketPushReceiver.ruleStore.opened)) {
			CricketPushReceiver.ruleStore.open();
		}

		// The list and adapter exist before load() starts, because onSeriesInserted adds to them.
		seriesItems = new ArrayList();
		seriesAdapter = new OngoingSeriesAdapter(this, seriesItems);
		engine = ObjectCache.getInstance();

		seriesLoader = new OngoingSeriesManager(this);
		seriesLoader.load();

		ListView list = (ListView)findViewById(R.id.Ongoinglist);
		list.setAdapter(this.seriesAdapter);
		seriesList = list;

		seriesList.setOnItemClickListener(new OngoingSeriesItemClickListener(this));

	}

	@Override
	protected void onDestroy() {

		// Shutdown the rule store refresh agent.
		if ((CricketPushReceiver.ruleStore != null) && (CricketPushReceiver.ruleStore.opened)) {
			CricketPushReceiver.ruleStore.close();
		}

		try {
			unregisterReceiver(closeReceiver);
		}
		catch (IllegalArgumentException e) {
			Log.e("OngoingSeries", "Exception in unregisterReceiver: " + e.toString());
			e.printStackTrace();
		}

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Shutdown the rule store refresh agent.
		if ((CricketPushReceiver.ruleStore != null) && (CricketPushReceiver.ruleStore.opened)) {
			CricketPushReceiver.ruleStore.close();
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// finish() does not return, so the analytics and registration below still run on a closing
		// screen.
		if (Launch.closeRequested) {

			Log.e("tag", "Launch quitting");
			finish();

		}

		//Send space view instrumentation information.
		HashMap instrumentMap = YahooCricketSettings.Instance().GetInstrumentIdMap();
		// The space id defaults to CricketSpaceIDs.MATCHES unless the settings map has a "MATCHES"
		// entry, which must be an Integer.
		int cricketSpaceId = CricketSpaceIDs.MATCHES.value();
		if (instrumentMap != null && instrumentMap.size() > 0 && instrumentMap.containsKey("MATCHES")) {
			cricketSpaceId = ((Integer) instrumentMap.get("MATCHES")).intValue();
		}
		AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();
		analyticsTracker.logSpaceView(cricketSpaceId);
		if ((CricketPushReceiver.ruleStore != null) && (!CricketPushReceiver.ruleStore.opened)) {
			CricketPushReceiver.ruleStore.open();
		}

		// Registered on the first resume and unregistered in onDestroy. The catch there covers a
		// receiver that was never registered.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.yahoo.cricket.ui.CLOSE_ALL_ACTIVITIES");

		if (!closeReceiverRegistered) {
			this.registerReceiver(closeReceiver, filter);
			closeReceiverRegistered = true;
		}
	}
}
