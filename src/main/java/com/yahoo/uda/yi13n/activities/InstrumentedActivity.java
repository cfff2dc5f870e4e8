package com.yahoo.uda.yi13n.activities;

import android.app.Activity;
import android.os.Bundle;

import com.yahoo.uda.yi13n.PageParams;
import com.yahoo.uda.yi13n.YI13N;

/**
 * This is an instrumented activity class that will track the required
 * analytics data.  Your screen classes should extend this if you
 * wish to track analytics associated with them.
 */

public class InstrumentedActivity extends Activity {

	/** The screen name of this screen class */
	private String screenName = "";

	/** The unique identifier of this screen class */
	private long spaceid = 0;

	/** The page level data dictionary for this screen class */
	private PageParams pageParams = null;

	/** Default to make sure right parameters are sent by application */
	@SuppressWarnings("unused")
	private InstrumentedActivity() {}

	/**
	 * Create an instrumented activity for tracking analytics data.
	 */
	public InstrumentedActivity( String screenName ) {
		// Passes spaceid 0 so that the three-argument constructor falls back to the application
		// spaceid.
		this( screenName, 0, null );
	}

	/**
	 * Create an instrumented activity for tracking analytics data.
	 */
	public InstrumentedActivity( String screenName, long spaceid ) {
		this( screenName, spaceid, null );
	}

	/**
	 * Create an instrumented activity for tracking analytics data.
	 * Specify the screenName and spaceid associated with this class.
	 * Optionally provide a PageParams dictionary that will be
	 * associated with data that is collected while this screen is
	 * on top.
	 */
	public InstrumentedActivity( String screenName, long spaceid, PageParams pageParams ) {
		this();
		this.screenName = screenName;
		// A spaceid of zero or below means none was given, so the app-wide spaceid from YI13N is
		// used instead.
		this.spaceid = ( spaceid > 0 ) ? spaceid : YI13N.getInstance().getAppSpaceid();
		this.pageParams = pageParams;
	}

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		Object result = super.onRetainNonConfigurationInstance();
		// The superclass result is returned unchanged; YI13N is only told that the activity is
		// being torn down for a configuration change.
		YI13N.getInstance().trackActivityRetainNonConfigurationInstance();
		return result;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs after the framework start so every visible period is reported under this screen;
		// onStop reports its end.
		YI13N.getInstance().activityOnStart( screenName, spaceid, pageParams );
	}

	@Override
	protected void onStop() {
		super.onStop();
		YI13N.getInstance().activityOnStop();
	}
}
