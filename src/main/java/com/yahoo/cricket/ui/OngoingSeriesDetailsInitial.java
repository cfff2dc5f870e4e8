/*
 * Shows a loading screen for one series and hands off to OngoingSeriesDetails once the series has
 * loaded. It takes the EventInfo that an earlier screen left under "OngoingSeriesInfo" in the
 * shared ObjectCache, fills in the title and date range, and asks a SeriesDataManager to load the
 * series by its subtitle. On status 200 it appends the loaded entries to that EventInfo, stores it
 * under "OngoingSeriesDetailsInfo", starts the details screen and finishes. Any other status shows
 * an error dialog whose retry starts a fresh load. The loading flag marks an outstanding load, so
 * the back button and the back handler can call refresh on the loader.
 */
package com.yahoo.cricket.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yahoo.cricket.cache.SeriesDataManager;
import com.yahoo.cricket.cache.SeriesLoadListener;
import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.image.ErrorCallback;
import com.yahoo.cricket.image.ErrorDialogs;
import com.yahoo.cricket.image.Utils;
import com.yahoo.cricket.modelimpl.EventInfo;

import java.util.Date;

public class OngoingSeriesDetailsInitial extends Activity
						implements SeriesLoadListener, ErrorCallback 
{	
	/**
	 * Created again in onCreate and in every retry; onSeriesLoaded reads its results, so it must
	 * be the instance whose load just finished.
	 */
	SeriesDataManager loader;
	ObjectCache dataStore;
	/**
	 * Kept so that onRetry can reissue the load after the cache entry it came from has been taken
	 * out in onCreate.
	 */
	String seriesName;
	/**
	 * True from the start of a load until it succeeds or the user backs out; the back handlers
	 * call refresh on the loader only while it is set.
	 */
	private boolean loading;
	
    private BroadcastReceiver closeReceiver = new OngoingSeriesDetailsReceiver(this);
    /**
     * Guards registration so that repeated onResume calls register the receiver only once.
     */
    private boolean closeReceiverRegistered = false;
        
	private void hideLoadingIndicator() {
		ProgressBar pb = (ProgressBar)findViewById(R.id.OngoingSeriesDetailLoadingIndicatorInitial);
		pb.setVisibility(View.GONE);
}
	
	@Override
	final public void onRetry()
	{
		dataStore = ObjectCache.getInstance();
		loading = true;
		// A new manager is built on each retry rather than reusing the one whose load failed.
		loader = new SeriesDataManager(this);
		loader.loadSeries(seriesName);
	}
	
	@Override
	final public void onSeriesLoaded(int status)
	{
		EventInfo data;
		// Any status other than 200 shows the error dialog, and the activity passes itself as the
		// error callback, so a retry comes back through onRetry.
		if(200 != status)
		{
			if(200 != status)
				ErrorDialogs.showErrorDialog(-1, this, this);
			else
				ErrorDialogs.showErrorDialog(-4, this, this);
		} else if(status == 200)
		{
			// getCurrent is called once for each of the count() items, and each result is appended
			// to the entries of the series object returned by getSeries.
			data = loader.getSeries();			
			int count = loader.count();
			for(int i = 0; i < count; i++)
			{
				data.entries.add(loader.getCurrent());				
			}			
			hideLoadingIndicator();
			// OngoingSeriesFixtures and OngoingSeriesPointsTable both read the series from this
			// key.
			dataStore.put("OngoingSeriesDetailsInfo", data);
			loading = false;
			Intent detailIntent = new Intent(this, OngoingSeriesDetails.class);
			startActivity(detailIntent);
			// Finishing here takes the loading screen off the back stack once the details screen
			// has started.
			finish();
		}
	}	
	@Override
	final public void onCancel()
	{
		finish();
	}
	
	/**
	 * Handler for the back button: it cancels an outstanding load through refresh, clears both
	 * cache keys this screen reads, and closes.
	 */
	public void backToOngoingSeriesClicked(View view)
	{		
		if(loading)
		{
			loader.refresh();
		
			loading = false;
		}
		hideLoadingIndicator();
		ObjectCache.getInstance().delete("OngoingSeriesInfo");
		ObjectCache.getInstance().delete("OSDBack");
		finish();
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);                               
        setContentView(R.layout.ongoingseriesdetailsinitial);
        
        //Set the label for the back button
        String backFrom = (String)ObjectCache.getInstance().get("OSDBack");
        Button btn = (Button)findViewById(R.id.OGSD_BackToMatchesInitial);
        // With no stored value, or a value other than the two checked, the button keeps its label
        // from the layout.
        if (backFrom != null)
        {
	        if (backFrom.equals("Matches"))
	        {
	        	btn.setText("Matches");	        	
	        }
	        else if(backFrom.equals("OngoingSeries"))
	        {
	        	btn.setText("Ongoing");
	        }
        }
                 
        dataStore = ObjectCache.getInstance();
        // Without series info the screen finishes at once and never starts a load.
        EventInfo data = (EventInfo)dataStore.removeValue("OngoingSeriesInfo");        	        
      
        if(data == null)
        {// invalid data dont do anything other than finish
        	this.finish();
        	return;
        }
        seriesName = data.getSubtitle(); 
        loading = true;
        loader = new SeriesDataManager(this);
        // The subtitle is the load key, while the title is only displayed.
        loader.loadSeries(data.getSubtitle());
        TextView seriesTitle = (TextView)findViewById(R.id.OGSD_TitleInitial);
  		seriesTitle.setText(data.getTitle());
  		TextView seriesDetails = (TextView)findViewById(R.id.SeriesDetailsTextInitial);
  		seriesDetails.setText(data.getTitle());
  		TextView seriesSubtitle = (TextView)findViewById(R.id.OGSD_DurationTextInitial);
  		  
  		String series_startDate = null;
  		String series_endDate = null;
  		
  		Date series_sDate = data.getStartDate();
  		if( series_sDate != null)
  	    {	  	
	  	    // Date.getDate gives the day of the month (1 to 31) and getMonth gives a zero-based
	  	    // month, so a start of 5 March passes 5 and 2 to the Utils formatters.
	  	    int series_sDate_Date = series_sDate.getDate();
	  	    int series_sDate_Month = series_sDate.getMonth();
	  	    series_startDate = Utils.ordinalNumber(series_sDate_Date)+" "+Utils.monthName(series_sDate_Month);
  	    }
  		  
  		Date series_eDate = data.getEndDate();
  		if( series_eDate != null)
  	    {
  		    int series_eDate_Date = series_eDate.getDate();
  	  	    int series_eDate_Month = series_eDate.getMonth();
  	  	    series_endDate = Utils.ordinalNumber(series_eDate_Date)+" "+Utils.monthName(series_eDate_Month);
  	    }
   	    
  	    seriesSubtitle.setText(series_startDate + "-" + series_endDate);
    }
    
    @Override
    protected void onDestroy() {    	    	             
        try {
        	// unregisterReceiver throws IllegalArgumentException if the receiver was never
        	// registered, for example when onCreate finished the activity before onResume ran.
        	unregisterReceiver(closeReceiver);
        }
        catch(IllegalArgumentException e) {       	
        	Log.e("OngoingSeriesDetail","Exception in unregisterReceiver: " + e.toString());
            e.printStackTrace();
        }
        super.onDestroy();
    }
  
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The superclass always sees the key first. For BACK this method reports the key as
        // handled whatever the superclass returned; for other keys it passes the superclass result
        // through.
        boolean parentHandled = super.onKeyDown(keyCode, event);
        boolean handled = false;
        switch(keyCode)
        {
        	case KeyEvent.KEYCODE_BACK:        	                
		        if(loading)
        		{
        			loader.refresh();
        			loading = false;
        			hideLoadingIndicator();
        		}        		
        		handled = true;
        		break;
        }
        if(false == handled)
           handled = parentHandled;
        return handled;
    }
    
    @Override
    protected void onResume()
    {                 
    	super.onResume();      
      //if the Launch activity is quitting, quit this one too
    	if( Launch.closeRequested == true )
        {
        	Log.e("tag","Launch quitting");
            finish();
        }
        IntentFilter filter = new IntentFilter(); 
        filter.addAction("com.yahoo.cricket.ui.CLOSE_ALL_ACTIVITIES"); 
        if (!closeReceiverRegistered)
        {
            registerReceiver(closeReceiver, filter);   
            closeReceiverRegistered = true;
        }
        
    }
}
