/*
 * A ListActivity base class that reports its screen to the YI13N singleton. onStart passes the
 * screen name, space id and page params, and onStop signals that the screen stopped. The one- and
 * two-argument constructors delegate to the three-argument one, which stores the values once for
 * every later lifecycle call.
 */
package com.yahoo.uda.yi13n.activities;

import android.app.ListActivity;
import android.os.Bundle;

import com.yahoo.uda.yi13n.PageParams;
import com.yahoo.uda.yi13n.YI13N;

public class InstrumentedListActivity extends ListActivity {

    private String screenName = "";
    private long spaceid = 0;
    private PageParams pageParams = null;

    /** Default to make sure right parameters are sent by application */
    private InstrumentedListActivity() {}

    public InstrumentedListActivity( String screenName ) {
        this( screenName, 0, null );
    }

    public InstrumentedListActivity( String screenName, long spaceid ) {
        this( screenName, spaceid, null );
    }

    public InstrumentedListActivity( String screenName, long spaceid, PageParams pageParams ) {
        this();
        this.screenName = screenName;
        // A spaceid of 0 or below, which the shorter constructors pass, is replaced by YI13N's app
        // space id, so YI13N must answer getInstance when the activity is constructed.
        this.spaceid = ( spaceid > 0 ) ? spaceid : YI13N.getInstance().getAppSpaceid();
        this.pageParams = pageParams;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports after super.onStart, so each time the activity starts it is tracked with the
        // values fixed at construction.
        YI13N.getInstance().activityOnStart( screenName, spaceid, pageParams );
    }

    @Override
    protected void onStop() {
        super.onStop();
        YI13N.getInstance().activityOnStop();
    }
}
