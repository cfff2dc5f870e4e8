/*
 * Runs the splash screen. onCreate starts an ad-tracking session, reads the WebView user agent and
 * clears the storage directory except for the two settings stores. It then checks for an update,
 * starts analytics and the push agent. Team names are loaded with this activity as listener, or,
 * if already cached, a one-second timer stands in. Either path ends in openMatchesIfReady, which
 * records which series pattern the user agent matched and opens the matches screen once. A failed
 * load shows an error dialog instead, and only the first time.
 */
package com.yahoo.cricket.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.inmobi.adtracker.androidsdk.IMAdTracker;
import com.inmobi.adtracker.androidsdk.IMAdTrackerUtil;
import com.inmobi.adtracker.androidsdk.IMAdTrackerUtil.LOG_LEVEL;
import com.yahoo.cricket.cache.LoadListener;
import com.yahoo.cricket.cache.TeamNameCache;
import com.yahoo.cricket.database.instrument.AnalyticsTracker;
import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.engine.YahooCricketSettings;
import com.yahoo.cricket.engine.YahooCricketSettings.ENotificationStatus;
import com.yahoo.cricket.engine.YahooCricketWidgetSettings;
import com.yahoo.cricket.image.AppStorage;
import com.yahoo.cricket.image.ClientInfoProvider;
import com.yahoo.cricket.image.ErrorDialogs;
import com.yahoo.cricket.image.RepeatingTimer;
import com.yahoo.cricket.image.TickListener;
import com.yahoo.cricket.push.CricketPushReceiver;

import java.io.File;
import java.util.ArrayList;

public class Launch extends Activity implements LoadListener, TickListener
{
  public static boolean mandatoryUpdatePending = false;
  public static boolean mandatoryUpdateShown = false;
  public static String launchReferrer = "";
  public static boolean closeRequested = false;
  /**
   * Each entry is a String[] with the user-agent pattern at index 0 and the series value at index
   * 1.
   */
  public static ArrayList matchPatterns = new ArrayList();
  /**
   * Read by the scorecard as the ad "tsrc" value; an empty string means no pattern matched.
   */
  public static String matchedSeries = "";
  boolean updateChecked = false;
  boolean started = false;
  private String userAgent;
  String updateUrl = "https://updates.example/mobile/cricket/android/update.xml";
  String appVersion = "";
  private ObjectCache settings;
  RepeatingTimer splashTimer;

  /**
   * The first pattern found as a substring wins: with entries {"A","x"} and {"B","y"} and an agent
   * containing only "B", matchedSeries becomes "y".
   */
  private void openMatchesIfReady()
  {
	  for (int i = 0; i<matchPatterns.size(); i++)
	  {
		  String pattern = ((String[])matchPatterns.get(i))[0];
		  String tSrc = ((String[])matchPatterns.get(i))[1];
		  if (userAgent.indexOf(pattern)>=0)
		  {
			  matchedSeries = tSrc;
			  break;
		  }
	  }
	  
    // The started flag makes later calls only rescan the patterns, without opening a second
    // matches screen.
    if (started==false)
    {
      Intent intent = new Intent(this, Matches.class);
      startActivity(intent);
      finish();
      started = true;
    }
  }

  @Override
  public final void onTick()
  {
    // Cancelled on the first tick so the repeating timer does not open the matches path again.
    splashTimer.cancelTimer();

    openMatchesIfReady();
  }

  @Override
  public final void onResult(int success)
  {
    // Any status other than 200 counts as failure; only the first failure shows a dialog, and
    // later ones neither show it nor open the matches screen.
    if (success != 200)
    {
      if (!updateChecked) {
		updateChecked = true; 
		ErrorDialogs.showErrorDialog(-1, this, new LaunchCallback(Launch.this));
	  }
    }
    else
    {
      openMatchesIfReady();
    }
  }

  /** Called when the activity is first created. */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    try {
	  	 IMAdTrackerUtil.setLogLevel(LOG_LEVEL.VERBOSE);
	  	 IMAdTracker.getInstance().startSession(getApplicationContext(), "YOUR_INMOBI_APP_ID");

	  	 } catch(Exception exception) {
	          exception.printStackTrace();
	  	 }
    	userAgent = "";
        // A throwaway WebView supplies the user agent used for pattern matching and the version
        // check.
        WebView wv = new WebView(this);
        WebSettings ss = wv.getSettings();
        userAgent = ss.getUserAgentString();
        setContentView(R.layout.mainnew);
        ClientInfoProvider.getInstance(this);
        AppStorage.getInstance().init(getFilesDir());
        
        File dir = new File(AppStorage.getInstance().getStorageDir().getAbsolutePath());
        File[] dirList = dir.listFiles();
        
  	  	File settingsStoreFile = new File(dir, YahooCricketSettings.YAHOO_CRICKET_SETINGS_STORE_FILE);
	  	String settingsStoreFilePath =   settingsStoreFile.getAbsolutePath();

  	  	File widgetSettingsStoreFile = new File(dir, YahooCricketWidgetSettings.YAHOO_CRICKET_WIDGET_SETINGS_STORE_FILE);
	  	String widgetSettingsStoreFilePath = widgetSettingsStoreFile.getAbsolutePath();

	  	settingsStoreFilePath = (settingsStoreFilePath != null ? settingsStoreFilePath : "");
	  	widgetSettingsStoreFilePath = (widgetSettingsStoreFilePath != null ? widgetSettingsStoreFilePath : "");
	  	
        // Delete everything in the storage directory except the settings stores
        for (File child : dirList) {
        	// Files are kept by comparing absolute paths with the two settings stores; File.delete
        	// fails on non-empty subdirectories, and that is only logged.
        	if(!settingsStoreFilePath.equals(child.getAbsolutePath()) && !widgetSettingsStoreFilePath.equals(child.getAbsolutePath())) {
	          if (child.delete()) {
			  Log.d("Launch", "Deleted "+child.getAbsolutePath());
	          } else {
	              Log.e("Launch", "Failed to delete "+child);
	          }
        	}
        	else {
        	  Log.i("Launch", "Not deleting " + child.getAbsolutePath());
        	}
        }

    	settings  = ObjectCache.getInstance();
        PackageManager packageManager = this.getPackageManager();
        PackageInfo info = null;
        try {
            // If the package is not found, appVersion stays empty and the version check below is
            // skipped.
            info = packageManager.getPackageInfo("com.yahoo.cricket.ui", 0);
        }
        catch (PackageManager.NameNotFoundException e) {
            info = null;
        }
        if (info != null)
          appVersion = appVersion + info.versionName;

        if (!appVersion.equals("")) {
          // String.format with no arguments returns the URL as written.
          new VersionCheckTask(userAgent).execute(String.format(updateUrl), appVersion);
        }
        TeamNameCache cache = TeamNameCache.getInstance();

        // Without cached teams, the load reports through onResult; with them, the timer fires
        // onTick after 1000 ms.
        if (!cache.hasTeams())
        {
          cache.load(this);
        }
        else
        {
          splashTimer = new RepeatingTimer(this);
          splashTimer.scheduleDelayed(1000);
        }
        AnalyticsTracker.getInstance().start(this);
        AnalyticsTracker.getInstance().logForeground();
        YahooCricketSettings.Instance().setAppLaunched(true);
        YahooCricketSettings.Instance().SaveInstance();
		Log.d("CricketPush", (new StringBuilder("Starting push agent : ")).toString());
		CricketPushReceiver.getInstance().initialize(this.getApplicationContext());
		// The push agent is started when it is inactive and notifications are on, or whenever
		// there is no push token yet.
		if ((!CricketPushReceiver.pushAgentActive && YahooCricketSettings.Instance().NotificationStatus().notificationStatus == ENotificationStatus.ENOTIFON) || CricketPushReceiver.pushToken == null) 
			CricketPushReceiver.getInstance().startPushAgent(this.getApplicationContext());
		Log.d("CricketPush", (new StringBuilder("Started push agent : ")).toString());

  }
  @Override
  public void onDestroy() {
	  // Ends the tracking session begun in onCreate.
	  IMAdTracker.getInstance().stopSession();
	  super.onDestroy();
  }
}
