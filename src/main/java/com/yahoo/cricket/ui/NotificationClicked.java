/*
 * Opened from a notification or the widget, this activity fetches one match by the id in its
 * launching intent and hands it to a live or recent match summary screen. onCreate starts a
 * version check when the package version is known and deletes stored files other than the two
 * settings files. It then calls loadMatchFromIntent, which arms a 10-second RepeatingTimer and
 * starts a LiveMatchesServiceProvider fetch. onMatchesLoaded or onTick cancels the timer and
 * settles the load. The shared loading, closing and errorShown flags let the back key and Matches
 * button call refresh() on an in-flight fetch, and keep to one error dialog.
 */
package com.yahoo.cricket.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.yahoo.cricket.cache.LiveMatchesServiceProvider;
import com.yahoo.cricket.cache.LoadListener;
import com.yahoo.cricket.cache.MatchesListener;
import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.engine.YahooCricketSettings;
import com.yahoo.cricket.engine.YahooCricketWidgetSettings;
import com.yahoo.cricket.image.AppStorage;
import com.yahoo.cricket.image.ClientInfoProvider;
import com.yahoo.cricket.image.ErrorDialogs;
import com.yahoo.cricket.image.RepeatingTimer;
import com.yahoo.cricket.image.TickListener;
import com.yahoo.cricket.modelimpl.MatchModel;

import java.io.File;

public class NotificationClicked extends Activity implements MatchesListener, LoadListener, TickListener {
	private ObjectCache engine;
	private LiveMatchesServiceProvider matchLoader;
	RepeatingTimer timeoutTimer;
	private String matchId;
	private boolean closing;
	private String source;
	/**
	 * True while a fetch may still answer; the back, Matches and timeout paths call the loader's
	 * refresh() only while it is set, then clear it.
	 */
	private boolean loading;
	/**
	 * Latch shared by showRetryDialog and onResult; it is only ever set to true, so at most one
	 * error dialog appears per activity instance.
	 */
	boolean errorShown = false;
	String appVersion = "";
	String updateUrl = "https://updates.example/mobile/cricket/android/update.xml";
	boolean redirectedToMatches = false;

	private void hideLoading() {
		ProgressBar loader = (ProgressBar)this.findViewById(R.id.Summary_LoadingIndicatorNotification);
		loader.setVisibility(View.GONE);
	}

	/**
	 * Called on a failed load or on timeout; the spinner is hidden every time, but the dialog
	 * opens only on the first call.
	 */
	private void showRetryDialog() {
		hideLoading();

		if (!errorShown) {
			errorShown = true;
			ErrorDialogs.showErrorDialog(-1, this,
					new NotificationRetryListener(this));
		}
	}

	public void BackButtonClicked() {
		closing = true;

		if (loading) {
			if (matchLoader != null) {
				matchLoader.refresh();
			}
			loading = false;
		}

		hideLoading();

		// NotificationTeamSelection and OngoingSeries register receivers for CLOSE_ALL_ACTIVITIES;
		// the home screen gets its own action.
		Intent closeAllIntent = new Intent();
		closeAllIntent.setAction("com.yahoo.cricket.ui.CLOSE_ALL_ACTIVITIES");
		sendBroadcast(closeAllIntent);

		Intent closeIntent = new Intent();
		closeIntent.setAction("com.yahoo.cricket.ui.CLOSE_HOME_SCREEN");
		sendBroadcast(closeIntent);

		finish();
	}


	@Override
	public final void onTick() {
		timeoutTimer.cancelTimer();
		showRetryDialog();

		if (loading) {
			// abort the match loading.
			if (matchLoader != null) {
				matchLoader.refresh();
			}
			loading = false;
		}
	}

	/**
	 * Only status 200 with a non-null model moves on; any other status or a null model shows the
	 * retry dialog.
	 */
	@Override
	public final void onMatchesLoaded(int result, MatchModel data) {
		timeoutTimer.cancelTimer();

		if ((result == 200) && (data != null)) {
			// The model goes into the shared ObjectCache under "MatchInfo" before the next screen
			// starts; engine is set in onCreate before loadMatchFromIntent runs.
			engine.put("MatchInfo", data);
			loading = false;
			Intent intent;
			if (data.isRefreshed()) {
				intent = new Intent(this, LiveMatchSummary.class);
			}
			else {
				ObjectCache.getInstance().put("RecentMatchSummaryBack", "Matches");
				intent = new Intent(this, RecentMatchSummaryUI.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			}
			// Only "notification" and "widget" are passed on as the "from" extra; any other or
			// null source adds nothing.
			if ("notification".equals(this.source)) {
				intent.putExtra("from", "notification");
			}
			else if ("widget".equals(this.source)) {
				intent.putExtra("from", "widget");
			}
			startActivity(intent);
			this.finish();
		}
		else {
			showRetryDialog();
		}
	}

	/**
	 * Runs from onCreate, and again from onResult on status 200 while not closing. It then either
	 * starts the timed fetch or, with no match id, opens Matches once.
	 */
	public final void loadMatchFromIntent() {
		WebView view = new WebView(this);
		String ua =  view.getSettings().getUserAgentString();
		// Launch.matchPatterns holds String[] pairs of user-agent substring and event string; e.g.
		// if entry 2's substring occurs in the user agent, entry 2's second string becomes
		// Launch.matchedSeries and the loop stops, so the first match wins.
		for (int j = 0; j < Launch.matchPatterns.size(); j++) {
			String uaPattern = ((String[]) Launch.matchPatterns.get(j))[0];
			String matchedUAEvent = ((String[]) Launch.matchPatterns.get(j))[1];


			int checkIfPresent = ua.indexOf(uaPattern);
			if (checkIfPresent >= 0) {
				Launch.matchedSeries = matchedUAEvent;
				break;
			}
		}

		source = "";

        Intent intent = this.getIntent();
		if (intent.getExtras() != null) {
			matchId = intent.getExtras().getString("matchId");
			source = intent.getExtras().getString("from");
		}
        // Both extras are removed once read, so a later getIntent() on this activity no longer
        // sees them.
        intent.removeExtra("matchId");
		intent.removeExtra("from");

		int matchIdInt = -1;
		if (matchId != null) {
			matchIdInt = Integer.parseInt(matchId);
		}
		if ((matchId != null)) {
			loading = true;
			timeoutTimer = new RepeatingTimer(this);
			// 10 * 1000 = 10000 ms; with no result by then, onTick shows the retry dialog and
			// refreshes the loader.
			timeoutTimer.scheduleDelayed(10 * 1000);
			this.matchLoader = new LiveMatchesServiceProvider(this);
			this.matchLoader.refresher.fetchScorecard(matchIdInt);
		}
		else {
			if (!redirectedToMatches) {
				Intent matchesIntent = new Intent(this, Matches.class);
				startActivity(matchesIntent);
				finish();
				redirectedToMatches = true;
			}
		}
	}

	/**
	 * Status 200 restarts the match load unless the user is already leaving; any other status
	 * shows one sign-in error dialog, using the same errorShown latch as the retry dialog.
	 */
	@Override
	public final void onResult(int status) {
		if (status == 200) {
			if (!closing) {
				loadMatchFromIntent();
			}
		}
		else {
			if (!errorShown) {
				errorShown = true;

				ErrorDialogs.showErrorDialog(-1, this,
						new NotificationSignInListener(this));
			}
		}
	}

	/**
	 * Same shutdown as BackButtonClicked, but it opens Matches instead of broadcasting the close
	 * actions.
	 */
	public final void goToMatches() {
		closing = true;

		if (loading) {
			if (matchLoader != null) {
				matchLoader.refresh();
			}
			loading = false;
		}

		hideLoading();

		Intent matchesIntent = new Intent(this, Matches.class);
		startActivity(matchesIntent);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fornotification);

		loading = true;
		closing = false;

		PackageManager pkgManager = this.getPackageManager();

		PackageInfo pkgInfo = null;
		try {
			pkgInfo = pkgManager.getPackageInfo("com.yahoo.cricket.ui", 0);
		}
		catch (PackageManager.NameNotFoundException e) {
		}

		WebView view = new WebView(this);
		String ua =  view.getSettings().getUserAgentString();

		if (pkgInfo != null) {
			// appVersion starts empty and stays so when the package lookup fails, which skips the
			// version check below.
			appVersion += pkgInfo.versionName;
		}

		if (!appVersion.equals("")) {
			//first run the VerisonCheckTask to decide whether to show mandatory update or not.
			VersionCheckTask checkTask = new VersionCheckTask(ua);
			String updateUrlString = String.format(updateUrl);
			checkTask.execute(updateUrlString, appVersion);
		}

		engine = ObjectCache.getInstance();

		ClientInfoProvider.getInstance(this);
		AppStorage.getInstance().init(this.getFilesDir());	// $(home)/files
		File root = new File(AppStorage.getInstance().getStorageDir().getAbsolutePath());

		// Remove every stored file except the settings files.
		File[] files = root.listFiles();
		// Entries are matched by absolute path, so only files with exactly these two paths survive
		// the loop.
		File lastUpdateFile = new File(root, YahooCricketSettings.YAHOO_CRICKET_SETINGS_STORE_FILE);
		String lastUpdateFilename = lastUpdateFile.getAbsolutePath();
		File lastUpdateWidgetFile = new File(root, YahooCricketWidgetSettings.YAHOO_CRICKET_WIDGET_SETINGS_STORE_FILE);
		String lastUpdateWidgetFilename = lastUpdateWidgetFile.getAbsolutePath();

		if (lastUpdateFilename == null) {
			lastUpdateFilename = "";
		}
		if (lastUpdateWidgetFilename == null) {
			lastUpdateWidgetFilename = "";
		}

		for (File f : files) {

			// Do not delete the settings files.
			if (lastUpdateFilename.equals(f.getAbsolutePath())
					|| lastUpdateWidgetFilename.equals(f.getAbsolutePath())) {
				Log.i("Launch", "Not deleting " + f.getAbsolutePath());
				continue;
			}

			// File.delete() returns false rather than throwing; a failure is only logged and the
			// loop goes on.
			boolean deleted = f.delete();
			if (!deleted) {
				Log.e("Launch", "Failed to delete " + f);
			}
			else {
				Log.d("Launch", "Deleted " + f.getAbsolutePath());
			}
		}

		loadMatchFromIntent();

		Button button = (Button)findViewById(R.id.RMSBacktoRecentMatchesNotification);
		button.setText("Matches");
		button.setOnClickListener(new NotificationClickListener(this));
	}

	@Override
	public void onDestroy() {
		if (timeoutTimer != null) {
			timeoutTimer.cancelTimer();
		}
		super.onDestroy();
	}

	/**
	 * super.onKeyDown always runs first; for the back key its answer is ignored and true is
	 * returned after BackButtonClicked.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsumed = false;

		boolean superConsumed = super.onKeyDown(keyCode, event);

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			isConsumed = true;
			this.BackButtonClicked();
			break;
		}

		if (!isConsumed) {
			return superConsumed;
		}
		else {
			return true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Launch.closeRequested) {

			Log.e("tag", "Launch quitting");
			finish();

		}
	}
}
