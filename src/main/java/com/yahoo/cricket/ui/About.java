/*
 * Shows a fixed information screen. onCreate fills in the version from a string resource and a
 * description text, then registers a receiver for the close-all-activities broadcast, which
 * onDestroy unregisters. The back button only finishes the activity.
 */
package com.yahoo.cricket.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public class About extends Activity {

   /**
    * Receives this activity when it is built; it is registered only in onCreate and unregistered
    * only in onDestroy.
    */
   private BroadcastReceiver closeReceiver = new AboutCloseReceiver(this);
   @Override
   protected void onDestroy() { try { this.unregisterReceiver(closeReceiver); } catch (IllegalArgumentException e) { Log.e("About", "Exception in unregisterReceiver: " + e.toString()); e.printStackTrace();} super.onDestroy();}
   
   
	public void OnBackClicked(View v) {
		finish();
	}
	
	/**  Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.about_view);
	    
	    //get version info
        String appver = getString(R.string.ApplicationVersion);
        
        //set version
        ((TextView) this.findViewById(R.id.About_VersionInfo)).setText("Version " + appver);
	    
        //set about string
        ((TextView) this.findViewById(R.id.About_Description)).setText("The Acme Cricket app for Android helps you stay up-to-date on all that is happening in the cricket world. Live Scores, Results, Schedules, the latest News, and exclusive Photo Albums \ufffd all on your mobile phone!");
        
        // Registration comes last in onCreate, after the views have been filled in.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.yahoo.cricket.ui.CLOSE_ALL_ACTIVITIES");
        this.registerReceiver(closeReceiver, intentFilter);
	}
}
