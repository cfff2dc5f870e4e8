/*
 * Lists the matches of the series cached under "OngoingSeriesDetailsInfo" as one flat list of
 * date-header rows and match rows. The list is built once in onCreate and shown through
 * FixturesAdapter with a FixtureClickListener. Each entry is an IndexedRef whose index is read as
 * a status and whose ref is a MatchInfo. Entries without a start date get no row, and a header is
 * inserted whenever the day or month differs from the previous dated match. The push rule store in
 * CricketPushReceiver is opened on create and resume and closed on pause and destroy, and a
 * close-all receiver is registered once.
 */
package com.yahoo.cricket.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.yahoo.cricket.database.instrument.AnalyticsTracker;
import com.yahoo.cricket.database.instrument.CricketSpaceIDs;
import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.engine.YahooCricketSettings;
import com.yahoo.cricket.image.Utils;
import com.yahoo.cricket.modelimpl.EventInfo;
import com.yahoo.cricket.modelimpl.IndexedRef;
import com.yahoo.cricket.modelimpl.MatchInfo;
import com.yahoo.cricket.push.CricketPushReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

public class OngoingSeriesFixtures extends Activity
{
	ArrayList listItems = new ArrayList();
	FixturesAdapter adapter;
	/**
	 * Holds mixed rows: an IndexedValue flagged 1 carries a header string and one flagged 0
	 * carries a match's IndexedRef. The adapter is given this same list.
	 */
	ArrayList rows;
	String seriesKey;
	String seriesLabel;
	/**
	 * Read once at creation, so "today" and the header labels stay fixed even if the screen stays
	 * open past midnight.
	 */
	private Calendar calendar = Calendar.getInstance();
	private int todayDay, todayMonth, todayYear;
	String[] monthNames = new String[] {"January", "February", "March", "April", "May", "June", "July",
	        "August", "September", "October", "November", "December"};
	ListView listView;
	String dateHeader;
	Date matchDate;
	Vector liveMatches = null;
	
	private BroadcastReceiver closeReceiver = new OngoingSeriesFixturesReceiver(this);
	private boolean closeReceiverRegistered = false;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ongoingseriesfixtures);

		// Calendar.MONTH is zero-based, the same scale as the month read from each match below.
		todayDay = calendar.get(Calendar.DAY_OF_MONTH);
		todayMonth = calendar.get(Calendar.MONTH);
		todayYear = calendar.get(Calendar.YEAR);

		rows = new ArrayList();
		adapter = new FixturesAdapter(this, rows);
	    ObjectCache dataStore = ObjectCache.getInstance();
        
        // start the push agent if it is not running
        if(CricketPushReceiver.ruleStore!=null && CricketPushReceiver.ruleStore.opened==false)
        		CricketPushReceiver.ruleStore.open();
		// Read with get rather than removed, so the points table screen can still use the same
		// series object.
		EventInfo data = (EventInfo)dataStore.get("OngoingSeriesDetailsInfo");

		if(data == null)
        {// invalid data,do not do anything other than finish
        	this.finish();
        	return;
        }
		else
		{
		  	liveMatches = (Vector)dataStore.get("LiveMatches");
		  	
		  	int i=0;
		  	// Counts the rows that belong to status-1 entries and becomes the scroll position. For
		  	// example, two status-1 matches on the 3rd and a status-0 match on the 4th give the
		  	// rows header, m1, m2, header, m3 and an index of 3, which is the second header.
		  	int index=0;
		  	// Starting at -1 makes the first dated match always get a header; only day and month
		  	// are compared after that.
		  	int prevDay=-1, prevMonth=-1;
		  	String match_startDate = null;
			String match_endDate = null;
			for(; i < data.entries.size(); i++)
			{	
				int status=((IndexedRef)(data.entries.get(i))).getIndex();
				// Counts the match row of a dated status-1 entry; the header row it may start is
				// counted further down.
				if(status==1 && ((IndexedRef)(data.entries.get(i))).getRef().getStartDate() != null) 
					index++;
			
				MatchInfo v = ((IndexedRef)(data.entries.get(i))).getRef();
	  	    
	  	    	Date series_sDate = data.getStartDate();
	  	    	
	  	    	if( series_sDate != null)
	  	    	{	  	
		  	    	int series_sDate_Date = series_sDate.getDate();
		  	    	int series_sDate_Month = series_sDate.getMonth();
		  	    	match_startDate = Utils.ordinalNumber(series_sDate_Date)+" "+Utils.monthName(series_sDate_Month);	  	  	        
	  	    	}
  		  
	  	    	Date series_eDate = data.getEndDate();
	  	    	if( series_eDate != null)
	  	    	{
	  	    		int series_eDate_Date = series_eDate.getDate();
	  	    		int series_eDate_Month = series_eDate.getMonth();
	  	    		match_endDate = Utils.ordinalNumber(series_eDate_Date)+" "+Utils.monthName(series_eDate_Month);	  	    	    
		  	    }
	  	    	
	  	    	matchDate= v.getStartDate();
        
	  	    	if(matchDate != null)
	  	    	{	  	    		
	  	    		Calendar cal = Calendar.getInstance();
	  	    		cal.setTime(matchDate);
	  	    		int day = cal.get(Calendar.DAY_OF_MONTH);
	  	    		int month = cal.get(Calendar.MONTH);
	  	    		int year = cal.get(Calendar.YEAR);
	  	    		// Date.getDay gives the weekday, with 0 for Sunday.
	  	    		int weekday = matchDate.getDay();
	  	    		// This is the length of today's month, used to recognise "tomorrow" across a
	  	    		// month end.
	  	    		int lastDayofMonth = Utils.daysInMonth(todayMonth,todayYear); 
        
	  	    		if(prevDay != day || prevMonth != month)
	  	    		{
	  	    			if(day == todayDay+1 && month == todayMonth && year == todayYear)
	  	    			{
	  	    				dateHeader= "Tomorrow, "+ Utils.ordinalNumber(day) + " " + Utils.monthName(month)+", "+ Utils.weekdayName(weekday);
	  	    			}
	  	    			else if(todayDay==lastDayofMonth && day==1 && month==(todayMonth+1)%12 && year==(todayMonth==11 ? todayYear+1 : todayYear))
	  	    			{
	  	    				dateHeader= "Tomorrow, "+ Utils.ordinalNumber(day) + " " + Utils.monthName(month)+", "+ Utils.weekdayName(weekday);
	  	    			}
	  	    			else if(day == todayDay && month == todayMonth && year == todayYear)
	  	    			{
	  	    				dateHeader= "Today, "+ Utils.ordinalNumber(day) + " " + Utils.monthName(month)+", "+ Utils.weekdayName(weekday);
	  	    			}
	  	    			else if(day == todayDay-1 && month == todayMonth && year == todayYear)
	  	    			{
	  	    				dateHeader= "Yesterday, "+ Utils.ordinalNumber(day) + " " + Utils.monthName(month)+", "+ Utils.weekdayName(weekday);
	  	    			}
	  	    			else
	  	    			{
	  	    				dateHeader= Utils.ordinalNumber(day) + " " + Utils.monthName(month)+", "+Utils.weekdayName(weekday);
	  	    			}  	    		
	  	    			rows.add(new IndexedValue(dateHeader,1));   	    			
		  	    		// Both branches record the day and month, but only a status-1 entry adds
		  	    		// its header to the scroll index.
		  	    		if( status == 1)
		  	    		{	  	    		
		        			index++;
		        			prevMonth=month;
		        			prevDay=day;
		        		}
		        		else
		        		{
		        			prevMonth=month;
		        			prevDay=day;
		        		}	  	    			
	  	    		}
	  	    		rows.add(new IndexedValue(((IndexedRef)(data.entries.get(i))),0));
        		
	  	    	}
	         }
			adapter.notifyDataSetChanged();
			ListView lv = (ListView)findViewById(R.id.androidlist);
			lv.setAdapter(adapter);	
			listView = lv;
			lv.setOnItemClickListener(new FixtureClickListener(this));
			// Called after the adapter is attached, so the offset refers to the filled rows.
			lv.setSelectionFromTop(index,0);
            adapter.notifyDataSetChanged();			
		}//data
	}
    @Override
	protected void onDestroy() {
    	
		 // Closed here as well as in onPause, and only if it is open.
		 if(CricketPushReceiver.ruleStore!=null && CricketPushReceiver.ruleStore.opened==true)
	        		CricketPushReceiver.ruleStore.close();  
		
        try {
        	unregisterReceiver(closeReceiver);
        }
        catch(IllegalArgumentException e) {       	
        	Log.e("OngoingSeriesFixtures","Exception in unregisterReceiver: " + e.toString());
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
	protected void onPause()
	{		
    	// stop the push agent while this screen is paused
    	
		 if(CricketPushReceiver.ruleStore!=null && CricketPushReceiver.ruleStore.opened==true)
	        		CricketPushReceiver.ruleStore.close();  
		
		 super.onPause();
	}

    @Override
	protected void onResume()
	{	
    	super.onResume();
    	
    	// Log the space view
		HashMap<String, Integer> instrumentsMap = YahooCricketSettings.Instance().GetInstrumentIdMap();
    	
    	// Defaults to the built-in MATCHES space id, which the settings map overrides when it has
    	// a "MATCHES" entry.
    	int spaceId = com.yahoo.cricket.database.instrument.CricketSpaceIDs.MATCHES.value();
    	if (instrumentsMap != null && instrumentsMap.size() > 0 && instrumentsMap.containsKey(
				"MATCHES"))
    	{
    		spaceId = instrumentsMap.get("MATCHES");
    	}
		AnalyticsTracker.getInstance().logSpaceView(spaceId);
    	
    	// Reopened on each resume because onPause closes it.
    	if(CricketPushReceiver.ruleStore!=null && CricketPushReceiver.ruleStore.opened==false)
    		CricketPushReceiver.ruleStore.open();
    	
    	// The receiver is registered on the first resume and unregistered in onDestroy.
    	IntentFilter filter = new IntentFilter();
	    filter.addAction("com.yahoo.cricket.ui.CLOSE_ALL_ACTIVITIES");
		if (!closeReceiverRegistered)
		{
			registerReceiver(closeReceiver, filter);
			closeReceiverRegistered = true;
		}
	}
	
}
