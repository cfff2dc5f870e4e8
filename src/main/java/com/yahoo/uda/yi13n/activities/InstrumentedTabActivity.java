package com.yahoo.uda.yi13n.activities;

import android.app.TabActivity;
import android.os.Bundle;

import com.yahoo.uda.yi13n.PageParams;
import com.yahoo.uda.yi13n.YI13N;

/**
 * This is an instrumented class that will track the required
 * analytics data.  Your screen classes should extend this if you
 * wish to track analytics associated with them.
 */

public class InstrumentedTabActivity extends TabActivity {

    /** The screen name of this screen class */
    private String screenName = "";

    /** The unique identifier of this screen class */
    private long spaceid = 0;

    /** The page level data dictionary for this screen class */
    private PageParams pageParams = null;

    /** Default to make sure right parameters are sent by application */
    @SuppressWarnings("unused")
    private InstrumentedTabActivity() {}

    /**
     * Create an instrumented activity for tracking analytics data.
     */
    public InstrumentedTabActivity( String screenName ) {
        // A spaceid of 0 asks the full constructor for the application spaceid.
        this( screenName, 0, null );
    }

    /**
     * Create an instrumented activity for tracking analytics data.
     */
    public InstrumentedTabActivity( String screenName, long spaceid ) {
        this( screenName, spaceid, null );
    }

    /**
     * Create an instrumented activity for tracking analytics data.
     * Specify the screenName and spaceid associated with this class.
     * Optionally provide a PageParams dictionary that will be
     * associated with data that is collected while this screen is
     * on top.
     */
    public InstrumentedTabActivity( String screenName, long spaceid, PageParams pageParams ) {
        this();
        this.screenName = screenName;
        // Zero or negative values fall back to the spaceid YI13N holds for the whole app.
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
        // The result of the superclass call is returned unchanged; YI13N only records that a
        // configuration-change teardown is happening.
        YI13N.getInstance().trackActivityRetainNonConfigurationInstance();
        return result;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The tab host is reported as one screen each time it starts, using the name, spaceid and
        // PageParams given at construction.
        YI13N.getInstance().activityOnStart( screenName, spaceid, pageParams );
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the period opened in onStart.
        YI13N.getInstance().activityOnStop();
    }

}
