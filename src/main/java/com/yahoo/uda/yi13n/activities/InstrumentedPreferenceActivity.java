package com.yahoo.uda.yi13n.activities;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.yahoo.uda.yi13n.PageParams;
import com.yahoo.uda.yi13n.YI13N;

/**
 * This is an instrumented class that will track the required
 * analytics data.  Your screen classes should extend this if you
 * wish to track analytics associated with them.
 */

public class InstrumentedPreferenceActivity extends PreferenceActivity {

    /** The screen name of this screen class */
    private String screenName = "";

    /** The unique identifier of this screen class */
    private long spaceid = 0;

    /** The page level data dictionary for this screen class */
    private PageParams pageParams = null;

    /** Default to make sure right parameters are sent by application */
    @SuppressWarnings("unused")
    private InstrumentedPreferenceActivity() {}

    /**
     * Create an instrumented activity for tracking analytics data.
     */
    public InstrumentedPreferenceActivity( String screenName ) {
        // A spaceid of 0 here makes the full constructor use the application spaceid.
        this( screenName, 0, null );
    }

    /**
     * Create an instrumented activity for tracking analytics data.
     */
    public InstrumentedPreferenceActivity( String screenName, long spaceid ) {
        this( screenName, spaceid, null );
    }

    /**
     * Create an instrumented activity for tracking analytics data.
     * Specify the screenName and spaceid associated with this class.
     * Optionally provide a PageParams dictionary that will be
     * associated with data that is collected while this screen is
     * on top.
     */
    public InstrumentedPreferenceActivity( String screenName, long spaceid, PageParams pageParams ) {
        this();
        this.screenName = screenName;
        // Any spaceid of zero or below is replaced by the spaceid YI13N holds for the whole app.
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
        // Tracking happens after the superclass call, and that call's result is passed back
        // untouched.
        YI13N.getInstance().trackActivityRetainNonConfigurationInstance();
        return result;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each time the preference screen becomes visible, it is reported with its name, spaceid
        // and PageParams.
        YI13N.getInstance().activityOnStart( screenName, spaceid, pageParams );
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the start report in onStart, so YI13N sees when this screen leaves the top.
        YI13N.getInstance().activityOnStop();
    }


}
