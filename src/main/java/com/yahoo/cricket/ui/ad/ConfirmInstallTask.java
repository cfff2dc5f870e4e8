/*
 * Reports an install on its own thread. It first probes a reachability address and, only on HTTP
 * 200, builds the tracking URL from the referrer, package name and device ids, then requests it. A
 * 200 from that request stores isInitOnce = 1, so the tracker starts no new tasks. Both
 * connections are held in the tracker's shared connection field.
 */
package com.yahoo.cricket.ui.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

final class ConfirmInstallTask
	implements Runnable
{
	final Ad2cAppDownloadTracker tracker;
	final Context context;
	final String referrer;
	
	ConfirmInstallTask(Ad2cAppDownloadTracker ad2cappdownloadtracker, Context context1, String referrer1)
	{
		tracker = ad2cappdownloadtracker;
		context = context1;
		referrer = referrer1;
	}

	@Override
	public final void run()
	{
		try 
		{
			// The reachability probe's address; system property ad2c.probeUrl points it elsewhere (tests, stand-ins).
			URL url = new URL(System.getProperty("ad2c.probeUrl", "http://203.0.113.10"));
			tracker.connection = (HttpURLConnection) url.openConnection();
			tracker.connection.setRequestMethod("GET");
			// Only the connect timeout is set, at 10 seconds; reads have no timeout set here.
			tracker.connection.setConnectTimeout(10000);
			tracker.connection.connect();
			Log.v("AD2CTRACKER", "connection.getResponseCode()" + tracker.connection.getResponseCode());

			// A non-200 probe response, or an exception while opening the probe, ends the run
			// without contacting the tracking URL.
			if(tracker.connection.getResponseCode() == 200)
			{
				String imei = Ad2cAppDownloadTracker.getImei(context);
				String odin = Ad2cAppDownloadTracker.getOdin(context);
				String pkg = context.getApplicationContext().getPackageName();
				// The referrer is appended as it came, so a null referrer becomes the text "null".
				tracker.trackingUrl = tracker.trackingUrl + (referrer + "&packagename=" + pkg + "&imei=" + imei + "&odin=" + odin);
				tracker.connection.disconnect();

				try 
				{
					Log.v("AD2CTRACKER", "Execute the ConfirmDownloadInstall URL => " + tracker.trackingUrl);
					url = new URL(tracker.trackingUrl);
					tracker.connection = (HttpURLConnection) url.openConnection();
					tracker.connection.setRequestMethod("GET");
					tracker.connection.setConnectTimeout(10000);
					tracker.connection.connect();
					Log.v("AD2CTRACKER", "connection.getResponseCode()" + tracker.connection.getResponseCode());
					
					// commit writes the flag synchronously. Without a 200 the flag stays unset,
					// and the next referrer broadcast retries.
					if(tracker.connection.getResponseCode() == 200)
					{
						tracker.prefs =  context.getSharedPreferences("isInitOnce", 0);
						SharedPreferences.Editor editor = tracker.prefs.edit();
						editor.putInt("isInitOnce", 1);
						editor.commit();
						
						tracker.connection.disconnect();
					}
				}
				catch(Exception e)
				{
					Log.e("AD2CTRACKER", "Error: Unable to Execute Confirm Download Install on " + tracker.trackingUrl);
					e.printStackTrace();
				}
				finally
				{
					// The finally block disconnects whichever connection the field holds, so the
					// tracking connection is closed on every outcome.
					tracker.connection.disconnect();
				}
			}
			else
			{
				tracker.connection.disconnect();
				Log.e("AD2CTRACKER", "Error: Server not reachable");
			}
		}
		catch(Exception e)
		{
			Log.e("AD2CTRACKER", "Error: Server not reachable");
			e.printStackTrace();
		}
	}
}
