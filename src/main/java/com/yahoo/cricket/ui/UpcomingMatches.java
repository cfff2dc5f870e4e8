/*
 * Activity listing matches for one month, grouped under date headings. onCreate records today's
 * date, asks UpcomingMatchesCache (with this activity as listener) for matches from today through
 * the end of the month, and onMatchesLoaded turns the results into rows: a heading (IndexedValue
 * type 1) before each new date and a row of type 0 per match. onRetry clears the cache and reloads
 * the range for the month on show. Lifecycle methods open and close the push rule store and
 * register the close-all receiver once.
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

import com.yahoo.cricket.cache.UpcomingMatchesCache;
import com.yahoo.cricket.cache.UpcomingMatchesListener;
import com.yahoo.cricket.database.instrument.AnalyticsTracker;
import com.yahoo.cricket.database.instrument.CricketSpaceIDs;
import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.engine.YahooCricketSettings;
import com.yahoo.cricket.image.ErrorCallback;
import com.yahoo.cricket.image.ErrorDialogs;
import com.yahoo.cricket.image.Utils;
import com.yahoo.cricket.modelimpl.MatchInfo;
import com.yahoo.cricket.push.CricketPushReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class UpcomingMatches extends Activity implements UpcomingMatchesListener, ErrorCallback 
{
	UpcomingMatchesCache matchesLoader;
	
	private BroadcastReceiver closeAllReceiver = new UpcomingMatchesFinishReceiver(this);
	private boolean closeReceiverRegistered = false;
	
	UpcomingMatchesAdapter matchesAdapter = null;
	ArrayList matchRows = null;
	ObjectCache engineSession;
	ListView listView;
	ImageView prevButton;
	ImageView nextButton;

	/**
	 * Indexed by Calendar.MONTH, which starts at 0, so month 0 shows "January".
	 */
	String[] monthNames = new String[] { "January", "February",
			"March","April", "May", "June", "July", 
			"August", "September", "October", "November", 
			"December" };
	
	/**
	 * The month on show, which the month buttons step; it starts at today's month.
	 */
	int currentMonth;
	int currentYear;
	/**
	 * Today's day of month, set once in onCreate; used for the Today and Tomorrow headings and as
	 * the start day for today's month.
	 */
	int currentDay;
	
	/**
	 * Today's month, which the month buttons take from today.
	 */
	int selectedMonth;
	int selectedYear;
	
	/**
	 * The heading most recently built by onMatchesLoaded.
	 */
	String dayLabel;
	String todayLabel;
	String tomorrowLabel;
	
	/**
	 * Start date of the match being processed in onMatchesLoaded.
	 */
	Date matchDate;
	
	Calendar calendar;
	int rowIndex = 0;
	
	@Override
	public final void onRetry() 
	{
		Date startDate = null;
		Date endDate = null;

		// Today's month starts at today, any other month at its 1st; Calendar.set with three
		// fields keeps the current time of day.
		if (this.selectedMonth == currentMonth)
		{
			Calendar cal = Calendar.getInstance();
			cal.set(currentYear, currentMonth, currentDay);
			startDate = cal.getTime();
		}
		else
		{
			Calendar cal = Calendar.getInstance();
			cal.set(currentYear, currentMonth, 1);
			startDate = cal.getTime();			
		}
		
		Calendar cal = Calendar.getInstance();
		// The end is the month's last day at 23:59:59, with the day count taken from
		// Utils.daysInMonth.
		cal.set(currentYear, currentMonth, Utils.daysInMonth(currentMonth, currentYear), 23, 59, 59);
		endDate = cal.getTime();
		
		matchesLoader.clear();
		matchesLoader.loadMatches(startDate, endDate);
	}

	@Override
	public final void onMatchesLoaded(int error, int status) 
	{
		// error is checked against 200 and status is the match count; any other value opens error
		// dialog -1.
		if (200 != error)
		{
			if (200 != error)
			{
				ErrorDialogs.showErrorDialog(-1, this, this);
			}
			else
				ErrorDialogs.showErrorDialog(-4, this, this);
		}
		else if (error == 200)
		{
			// This local currentMonth hides the field; -1 in both locals makes the first match
			// always get a heading.
			int currentDate = -1;
			int currentMonth = -1;
			
			// Three matches show "3 matches this month"; zero or less shows the no-results text.
			if (status <= 0)
			{
				((TextView)findViewById(R.id.noofmatchestext)).setText("No results found for this month");
			}
				else
					((TextView)findViewById(R.id.noofmatchestext)).setText(Integer.toString(status) + " matches this month");				

			// Rows are only appended here; this method does not empty matchRows.
			for (int i=0; i<status; i++)
			{
				MatchInfo match = matchesLoader.getMatch(i);
				// A null match or a null start date adds no row.
				if (match != null){
				matchDate = match.getStartDate();
				if(matchDate!= null){
				Calendar c = Calendar.getInstance(); 
				c.setTime(matchDate); 
				int date = c.get(Calendar.DATE);
				int month = c.get(Calendar.MONTH);
				int year = c.get(Calendar.YEAR);
				// Date.getDay gives the weekday, 0 for Sunday.
				int day = matchDate.getDay();
				
				// Day count of today's month, needed to spot a match on the 1st of the following
				// month.
				int dateOfMonth = Utils.daysInMonth(selectedMonth, selectedYear);
				
				// A match sharing the previous date and month gets no new heading; the year is not
				// compared.
				if ((currentDate == date) && (currentMonth == month)){
					date = currentDate;
				}
				else{
					if ((date == currentDay + 1) && (month == selectedMonth) && (year==selectedYear)){
						dayLabel = "Tomorrow, " + Utils.ordinalNumber(date) + " " + Utils.monthName(month) + ", " + Utils.weekdayName(day);
					}
					else if ((currentDay == dateOfMonth) && (date==1) && (month == (selectedMonth + 1) % 12) && (year == (selectedMonth == 11 ? selectedYear + 1 : selectedYear))){
						dayLabel = "Tomorrow, " + Utils.ordinalNumber(date) + " " + Utils.monthName(month) + ", " + Utils.weekdayName(day);
					}
					else if ((date == currentDay) && (month == selectedMonth) && (year==selectedYear)){
						dayLabel = "Today, " + Utils.ordinalNumber(date) + " " + Utils.monthName(month) + ", " + Utils.weekdayName(day);						
					}
					else{
						dayLabel = Utils.ordinalNumber(date) + " " + Utils.monthName(month) + ", " + Utils.weekdayName(day);
					}
					// Heading rows have type 1 and match rows type 0.
					matchRows.add(new IndexedValue(dayLabel, 1));
					// Only changes when a heading is added, which is when a new date begins.
					currentMonth = month;
				}

				currentDate = date;
				matchRows.add(new IndexedValue(match, 0));
				}
				}
			}
			
			// Runs only on the success path; after an error the loading indicator stays visible.
			this.matchesAdapter.notifyDataSetChanged();
			((ProgressBar)findViewById(R.id.Upcoming_LoadingIndicator)).setVisibility(View.GONE);
		}
	}

	@Override
	public final void onCancel() 
	{
		finish();
	}
		
	public void backToMatchesClicked(View buttonView) 
	{
    	// The Matches screen is started as a new activity after this one finishes.
    	finish();
    	Intent intent = new Intent(this, Matches.class);
		startActivity(intent);
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upcomingmain);
        
        // Consumes both static flags as Teams does; the update screen opens only when both were
        // set.
        if (Launch.mandatoryUpdatePending == true) { 
        	Launch.mandatoryUpdatePending = false;
        	if (Launch.mandatoryUpdateShown == true) {
        		Launch.mandatoryUpdateShown = false;
        		startActivity(new Intent(this, MandatoryUpdate.class));
        	}
       }         
		
		// The rule store is opened here and in onResume and closed in onPause and onDestroy, each
		// guarded by its opened flag.
		if(CricketPushReceiver.ruleStore != null && CricketPushReceiver.ruleStore.opened == false){
			CricketPushReceiver.ruleStore.open();
		}
        
        matchRows = new ArrayList();
        matchesAdapter = new UpcomingMatchesAdapter(this, matchRows);
        
		calendar = Calendar.getInstance();
		currentMonth = calendar.get(Calendar.MONTH);
		currentYear = calendar.get(Calendar.YEAR);
		currentDay = calendar.get(Calendar.DATE);
		selectedMonth = calendar.get(Calendar.MONTH);
		selectedYear = calendar.get(Calendar.YEAR);
		
		nextButton = (ImageView) findViewById(R.id.UMrightnavigationimage);
		prevButton = (ImageView) findViewById(R.id.UMlefttnavigationimage);
		// Hidden at start because the first month shown is today's month.
		prevButton.setVisibility(View.GONE);
		
		TextView monthText = (TextView)findViewById(R.id.monthtext);
		String year = Integer.toString(currentYear);
		monthText.setText(monthNames[currentMonth] + " " + year);
		
		prevButton.setOnClickListener(new UpcomingMatchesPrevClickListener(this));
		nextButton.setOnClickListener(new UpcomingMatchesNextClickListener(this));
		
        engineSession = ObjectCache.getInstance();
	
		matchesLoader = new UpcomingMatchesCache(this);
		
		Date startDate = null;
		Date endDate = null;

		Calendar cal = Calendar.getInstance();
			cal.set(selectedYear, selectedMonth, currentDay);
			startDate = cal.getTime();	
			
		Calendar cal1 = Calendar.getInstance();
		// At this point selected and current month are both today's, so the range is today through
		// the month's last day at 23:59:59.
		cal1.set(selectedYear, selectedMonth, Utils.daysInMonth(currentMonth, currentYear), 23, 59, 59);
		endDate = cal1.getTime();
		
		matchesLoader.loadMatches(startDate, endDate);
		
		ListView lv = (ListView) findViewById(R.id.androidupcominglist);
	
		//  Sets the adapter for the view  
		lv.setAdapter(matchesAdapter);
		this.listView = lv;
		
		lv.setOnItemClickListener(new UpcomingMatchesItemClickListener(this));
		
    }
	
	@Override
    protected void onDestroy() {
		// A receiver never registered makes this throw IllegalArgumentException, which is caught
		// and logged.
		try {
			unregisterReceiver(closeAllReceiver);
		} catch (IllegalArgumentException e) {
			Log
					.e("UpcomingMatches",
							"Exception in unregisterReceiver: "
									+ e.toString());
			e.printStackTrace();
		}
		
		if(CricketPushReceiver.ruleStore != null && CricketPushReceiver.ruleStore.opened == true){
			CricketPushReceiver.ruleStore.close();
		}
		super.onDestroy();

    }
	
	@Override
    protected void onPause() {
		if(CricketPushReceiver.ruleStore != null && CricketPushReceiver.ruleStore.opened == true){
			CricketPushReceiver.ruleStore.close();
		}
        super.onPause();
    }
	
	@Override
    protected void onResume() {
        super.onResume();
        // The flag stays set here, and the rest of onResume still runs after finish.
        if (Launch.closeRequested == true) {
        	Log.e("tag","Launch quitting");
            finish();
        }
        
        // The space id defaults to the UPCOMING_MATCHES value unless the instrument map holds an
        // entry under that key, which must be an Integer.
        HashMap insMap = YahooCricketSettings.Instance().GetInstrumentIdMap();
        int siteId = CricketSpaceIDs.UPCOMING_MATCHES.value();
        
        if (insMap != null && insMap.size() > 0 && insMap.containsKey("UPCOMING_MATCHES"))
        	siteId = (Integer)insMap.get("UPCOMING_MATCHES");
        
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        tracker.logSpaceView(siteId);
    
        if(CricketPushReceiver.ruleStore != null && CricketPushReceiver.ruleStore.opened == false){
			CricketPushReceiver.ruleStore.open();
		}
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yahoo.cricket.ui.CLOSE_ALL_ACTIVITIES");
        
        // Registers at most once per instance.
        if (!closeReceiverRegistered) {
            registerReceiver(closeAllReceiver, filter);
            closeReceiverRegistered = true;
        }
}
}
