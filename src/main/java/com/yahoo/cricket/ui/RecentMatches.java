/*
 * Lists the current month's matches up to today, fetched through an AlbumItemsCache that reports
 * back to onItemsLoaded. onCreate sets up the adapter, the month label and the date range, then
 * starts loading; onItemsLoaded turns the loaded matches into a flat list of day headers and match
 * entries for RecentMatchesAdapter. A failed load shows an error dialog whose callbacks, onRetry
 * and onCancel, reload the month or close the screen. A close-all broadcast receiver is registered
 * in onResume and removed in onDestroy.
 */
package com.yahoo.cricket.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yahoo.cricket.cache.AlbumItemsCache;
import com.yahoo.cricket.cache.ItemsLoadListener;
import com.yahoo.cricket.database.instrument.AnalyticsTracker;
import com.yahoo.cricket.database.instrument.CricketSpaceIDs;
import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.engine.YahooCricketSettings;
import com.yahoo.cricket.image.ErrorCallback;
import com.yahoo.cricket.image.ErrorDialogs;
import com.yahoo.cricket.image.Utils;
import com.yahoo.cricket.modelimpl.LiveMatchInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * RecentMatches
 *
 * Lists the matches of the current month, grouped under day headers.
 */

public class RecentMatches extends Activity implements ItemsLoadListener, ErrorCallback
{
	/**
	 * The next-month arrow is hidden in onCreate; the previous-month arrow is made visible once a
	 * load succeeds.
	 */
	ImageView 		nextMonthButton;
	ImageView 		prevMonthButton;
	ObjectCache		appState;
	AlbumItemsCache	matchLoader;
	int				selectedMonth;  // can be 0 till 11
	int				selectedYear;
	/**
	 * Today's date taken from today in onCreate; used for the Today and Yesterday headers and for
	 * the end of the load range.
	 */
	int				currentDay;
	int				currentMonth;
	int				currentYear;
	Date			selectedDate;
	/**
	 * Indexed by Calendar.MONTH, so 0 is January.
	 */
	String []		monthNames =  { "January", "February", "March", "April", "May", "June", "July", "August","September", "October", "November", "December" };
	RecentMatchesAdapter matchAdapter = null;
	/**
	 * Flat list behind matchAdapter: IndexedValue entries with 1 for a day header string and 0 for
	 * a LiveMatchInfo.
	 */
	ArrayList listItems = null;
	ArrayList		matchItems = new ArrayList<>();
	Calendar		today = Calendar.getInstance();
	String			dayHeader;
	String			dayLabel;
	String			selectedMonthText;
	ListView		matchList;	
	private BroadcastReceiver closeAllReceiver = new RecentMatchesFinishReceiver(this);
	private boolean closeReceiverRegistered = false;
    
	@Override
	public final void onItemsLoaded( final int erroCode, final int itemCount ) 
	{
		// Any code other than 200 shows error dialog -1 with this activity as its ErrorCallback,
		// and no list entries are added.
		if( 200 != erroCode )
     		  {
     			if( 200 != erroCode ) 
     				{            	  
     					ErrorDialogs.showErrorDialog( -1, getApplicationContext(), this);
     				} 
     			else 
     				{
     					ErrorDialogs.showErrorDialog( -4, getApplicationContext(), this);
     				}	
     		  } 
		else
		{
			if( 200 == erroCode ) 
			{
				((TextView)findViewById(R.id.monthtext)).setVisibility(View.VISIBLE);
    			((TextView)findViewById(R.id.noofmatchestext)).setVisibility(View.VISIBLE);    			
    			((ImageView)findViewById(R.id.RMlefttnavigationimage)).setVisibility(View.VISIBLE);
    				
    			// The count text uses itemCount as reported, including entries later skipped for a
    			// null match or start date.
    			if(itemCount <= 0)
    				((TextView)findViewById(R.id.noofmatchestext)).setText("No results found for this month");
    			else
    	    		((TextView)findViewById(R.id.noofmatchestext)).setText("Showing result for "+Integer.toString(itemCount)+" matches");
    			
    			// A header is added whenever the day or month differs from the previous match, so
    			// matches must arrive grouped by date for each day to get one header. Example:
    			// matches on the 3rd, 3rd and 5th give header, match, match, header, match.
    			int previousMatchDay = -1;
    			int previousMatchMonth = -1;
    			for( int i = 0; i < itemCount; ++i )
    			{
    				LiveMatchInfo dummy = new LiveMatchInfo();
    				LiveMatchInfo match = matchLoader.getItem( i );
    	    		
    	    		if( null != match )
    	    		{
    	    			selectedDate = match.getStartDate();
    	    			if( null != selectedDate )
    	    			{
    	    				Calendar c = Calendar.getInstance();
    	    				c.setTime( selectedDate );
    	    	
    	    				int day = c.get(Calendar.DAY_OF_MONTH);
    	    				int mon = c.get(Calendar.MONTH);
    	    				int year = c.get(Calendar.YEAR);
    	    				// Date.getDay gives the weekday with 0 for Sunday, which is passed to
    	    				// Utils.weekdayName.
    	    				int weekDay = selectedDate.getDay();
 
    	    				if( (previousMatchDay != day) || (previousMatchMonth != mon) )
    	    				{
    	    					//Add header
    	    					if(day == currentDay - 1 && mon == selectedMonth && year == selectedYear)
    	    					{
    	    						// Example: with currentDay 15 and a match on the 14th of the
    	    						// selected month and year, the header starts with "Yesterday,
    	    						// "; a match on the 15th starts with "Today, "; any other day
    	    						// shows only date and weekday.
    	    						dayHeader = "Yesterday, " + Utils.ordinalNumber(day) + " " + Utils.monthName(mon) + ", " + Utils.weekdayName(weekDay);	  
    	    					}
    	    					else if(day == currentDay && mon == selectedMonth && year == selectedYear)
    	    					{
    	    						dayHeader = "Today, " + Utils.ordinalNumber(day) + " " + Utils.monthName(mon) + ", " + Utils.weekdayName(weekDay);
    	    					}
    	    					else
    	    					{
    	    						dayHeader = Utils.ordinalNumber(day) + " " + Utils.monthName(mon) + ", " + Utils.weekdayName(weekDay);    	    					
    	    					}
    	    						
    	    					listItems.add(new IndexedValue(dayHeader, 1));
    	    					previousMatchDay = day;
    	    					previousMatchMonth = mon;
    	    				}
    	    				//Add match now
    	    				listItems.add(new IndexedValue(match, 0));
    	    			}
    	    		}
    			}
    			
    			// One refresh after the whole list is built, then the spinner is hidden.
    			matchAdapter.notifyDataSetChanged();
    			ProgressBar LoadingIndicator = (ProgressBar)findViewById(R.id.Recent_LoadingIndicator);
    			LoadingIndicator.setVisibility(View.GONE);
			}
		}
	}// end of onItemsLoaded
	
	
	/**
	 * Closes this screen and opens Matches; the View argument is not used.
	 */
	public void backToMatchesClicked( View button )
	{
		finish();
		startActivity( new Intent (this, Matches.class) );
		
	}
	
	@Override
	public void onCreate( Bundle savedInstanceState ) 
	{
		super.onCreate( savedInstanceState );

		setContentView( R.layout.recentmain );
		
		// A pending mandatory update is consumed here: both flags are reset, and MandatoryUpdate
		// starts only if mandatoryUpdateShown was set.
		if(Launch.mandatoryUpdatePending)
		{
			Launch.mandatoryUpdatePending = false;
			
			if(Launch.mandatoryUpdateShown)
			{
				Launch.mandatoryUpdateShown = false;
				Intent mandatoryUpdate = new Intent(this, MandatoryUpdate.class);
				startActivity(mandatoryUpdate);
			}
		}

		listItems = new ArrayList();
	    matchAdapter = new RecentMatchesAdapter(this,listItems);
	    
	    currentMonth = today.get(Calendar.MONTH);
	    currentYear = today.get(Calendar.YEAR);
	    currentDay = today.get(Calendar.DAY_OF_MONTH);
	    selectedMonth = today.get(Calendar.MONTH);
	    selectedYear = today.get(Calendar.YEAR);
	    
	    // Button next month
	    nextMonthButton = (ImageView) findViewById(R.id.RMrightnavigationimage);
	    nextMonthButton.setVisibility(View.GONE);
	    // Button prev month
	    prevMonthButton = (ImageView) findViewById(R.id.RMlefttnavigationimage);
	     
	    TextView monthName = ( TextView ) findViewById(R.id.monthtext);
	    String yearlabel = Integer.toString(currentYear);

	    monthName.setText( monthNames[currentMonth] + " " + yearlabel );
	    
	    prevMonthButton.setOnClickListener(new PreviousMonthClickListener(this));
	    nextMonthButton.setOnClickListener(new NextMonthClickListener(this));
	            
	    appState = ObjectCache.getInstance();
	    matchLoader = new AlbumItemsCache( this );

	    // The load range runs from the 1st of the month at 00:00:00 to today at 23:59:59; on the
	    // 15th it covers days 1 to 15.
	    Calendar firstCal = Calendar.getInstance();
	    firstCal.set(selectedYear, selectedMonth, 1, 0, 0, 0);
	    
	    Date startDate = firstCal.getTime();

	    Calendar endCal = Calendar.getInstance();
	    endCal.set(selectedYear, selectedMonth, currentDay, 23, 59, 59);
	  
	    Date endDate = endCal.getTime();

	    matchLoader.loadMatches( startDate, endDate);
	    
	    ListView androidlist = ( ListView) findViewById(R.id.androidlist);
	    
	    androidlist.setAdapter( matchAdapter );
	    
	    matchList = androidlist;
	    
	    androidlist.setOnItemClickListener(new RecentMatchesItemClickListener( this ));
	}// onCreate
	

	@Override
	public final void onCancel() 
	{
		finish();				
	} // end of onCancel method
	
	@Override
	public final void onRetry() 
	{
		// Retry always reloads the current month: up to today when it is also the selected month,
		// else to its last day from Utils.daysInMonth. The cache is cleared before reloading.
		Calendar firstCal = Calendar.getInstance();
	    firstCal.set(currentYear, currentMonth, 1, 0, 0, 0);
	    
	    Date startDate = firstCal.getTime();

	    Calendar endCal = Calendar.getInstance();
	    
	    Date endDate;
	    
	    if( (currentMonth == selectedMonth) && (currentYear == selectedYear) )
	    {
	    	endCal.set(currentYear, currentMonth, currentDay, 23, 59, 59);
	    	endDate = endCal.getTime();		    	
	    }
	    else
	    {
	    	endCal.set(currentYear, currentMonth, Utils.daysInMonth(currentMonth, currentYear), 23, 59, 59);	    	
	    	endDate = endCal.getTime();
	    }
	    
	    matchLoader.clear();
	    matchLoader.loadMatches( startDate, endDate);
	}
	
	
    @Override
    protected void onDestroy() 
    {
    	try{ this.unregisterReceiver(this.closeAllReceiver);  }catch( IllegalArgumentException ie) 
		{
			Log.e("RecentMatches", "Exception in unregisterReceiver: " + ie.toString());
			ie.printStackTrace();
		}
    	
    	super.onDestroy();
    }
    
	@Override
	protected void onResume()
	{
		super.onResume();
		// A close request finishes the screen, but the rest of onResume still runs.
		if( Launch.closeRequested )
		{
			Log.e("tag", "Launch quitting");
			finish();
		}
		
		HashMap<String, Integer> spaceIdMap = YahooCricketSettings.Instance().GetInstrumentIdMap();
		int spaceId = CricketSpaceIDs.RECENT_MATCHES.value();
		
		if(spaceIdMap != null && spaceIdMap.size() > 0 && spaceIdMap.containsKey("RECENT_MATCHES" ))
			spaceId = spaceIdMap.get("RECENT_MATCHES" );
		
		AnalyticsTracker.getInstance().logSpaceView(spaceId);
		
		IntentFilter closeAllFilter = new IntentFilter();
	    closeAllFilter.addAction("com.yahoo.cricket.ui.CLOSE_ALL_ACTIVITIES" );
	    // This registers on the first resume. onDestroy unregisters it and tolerates the case where it
	    // was never registered.
		if (!closeReceiverRegistered)
		{
			registerReceiver(this.closeAllReceiver, closeAllFilter);
			closeReceiverRegistered = true;
		}
	}
} // end of RecentMatches
