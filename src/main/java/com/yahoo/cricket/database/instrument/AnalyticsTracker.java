package com.yahoo.cricket.database.instrument;

import android.app.Activity;

import com.yahoo.uda.yi13n.PageParams;
import com.yahoo.uda.yi13n.YI13N;
import com.yahoo.uda.yi13n.YI13N.BufferType;

import java.util.Properties;

/**
 * Wraps the YI13N client. Every call catches its own exceptions so analytics never stop the app.
 */
public final class AnalyticsTracker {

	private static AnalyticsTracker instance = null;
	
	/**
	 * Return the singleton instance for accessing the Analytics tracker
	 */
	public static AnalyticsTracker getInstance() {
		if (instance == null) {
			instance = new AnalyticsTracker();
		}
		return instance;
	}

	private boolean started = false;
	private YI13N client = null;

	/**
	 * Logs a screen view for the given space id. Failures are caught and
	 * do not stop the app from working.
	 */
	public void logSpaceView(int spaceID) {
		// Before start succeeds the client may still be null. The resulting exception is caught
		// and printed, and no view is logged.
		try {
			PageParams params = new PageParams();
			client.logScreenview("cricket android app", spaceID, params);
			System.out.println("Instrumenting space id [" + spaceID
					+ "] with value [" + spaceID + "]");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the tracker with the given activity.
	 * 
	 * @param context
	 */
	public void start(Activity context) {
		client = YI13N.getInstance();

		Properties props = new Properties();
		// Properties are strings, so the int id is concatenated with an empty string.
		props.setProperty("appspid", CricketSpaceIDs.APP_LEVEL_SPACE_ID.value() + "");
		props.setProperty("appname", "cricket");
		props.setProperty("appvers", "1.0");

		// Caps the in-memory buffer at 32768 bytes, which is 32 KiB.
		props.setProperty("membuf_max_bytes", "32768");
		props.setProperty("flushfreq", "60");
		props.setProperty("compress", "1");
		props.setProperty("use_https", "true");

		try {
			client.start(YI13N.BufferType.INMEMORY, props, context);
			client.setOneTrackProperty(CricketSpaceIDs.ONE_TRACK_PROPERTY_ID.value());
			// Set only when client.start returns without throwing.
			started = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public void logForeground() {
		try {
			System.out.println("Application started");
			client.logEventForeground();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
