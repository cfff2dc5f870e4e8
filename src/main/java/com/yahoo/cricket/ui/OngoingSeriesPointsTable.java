/*
 * Builds a points table for the series cached under "OngoingSeriesDetailsInfo". A fixed header row
 * comes first, then, for each group in series.details, an optional title row followed by one
 * TableRow per team. Column widths are percentages of the screen width minus 18 pixels. The header
 * and every team row use the same shares (24, 10, 10, 10, 13, 22 and 11, which sum to 100), so the
 * columns line up. Each team row carries a TeamInfo tag and a TeamRowClickListener. The screen
 * logs an analytics space view on resume and registers the close-all receiver once.
 */
package com.yahoo.cricket.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.yahoo.cricket.database.instrument.AnalyticsTracker;
import com.yahoo.cricket.database.instrument.CricketSpaceIDs;
import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.engine.YahooCricketSettings;
import com.yahoo.cricket.modelimpl.EventInfo;
import com.yahoo.cricket.modelimpl.MatchTextHolder;
import com.yahoo.cricket.modelimpl.TeamInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

public class OngoingSeriesPointsTable extends Activity 
{
	ObjectCache dataStore;
	EventInfo series;
	TableLayout pointsTable;
	float density;
	private int screenWidth = 0;
	
	private BroadcastReceiver closeReceiver = new PointsTableReceiver(this);
	private boolean closeReceiverRegistered = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.pointstablecontent);
	    dataStore = ObjectCache.getInstance();
	    series = (EventInfo)dataStore.get("OngoingSeriesDetailsInfo");
	    screenWidth = getWindowManager().getDefaultDisplay().getWidth();
	    
	    DisplayMetrics	dm = getResources().getDisplayMetrics();
	    
	    density = dm.density;

	    RelativeLayout layout = (RelativeLayout)findViewById(R.id.points_table_heading);
	    layout.setBackgroundColor(Color.rgb(180, 180, 180));
	    
	    // Integer arithmetic truncates each width. On a 480-pixel screen this gives 462, so the
	    // Teams column is 462*24/100 = 110 pixels.
	    int screenWidthWithoutPadding = screenWidth - 18;
	   
	    TextView tv;
	    tv = (TextView)findViewById(R.id.teams);
	    tv.setText("Teams");
	    tv.setWidth(screenWidthWithoutPadding * 24 / 100);
	    tv.setTextColor(Color.BLACK);
	    tv.setGravity(Gravity.CENTER);
	   
	    tv = (TextView)findViewById(R.id.played);
	    tv.setText("P");
	    tv.setWidth(screenWidthWithoutPadding * 10 /100);
	    tv.setTextColor(Color.BLACK);
	    tv.setGravity(Gravity.CENTER);
	   
	    tv = (TextView)findViewById(R.id.won);
	    tv.setText("W");
	    tv.setWidth(screenWidthWithoutPadding * 10 /100);
	    tv.setTextColor(Color.BLACK);
	    tv.setGravity(Gravity.CENTER);
	   
	    tv = (TextView)findViewById(R.id.lost);
	    tv.setText("L");
	    tv.setWidth(screenWidthWithoutPadding * 10 /100);
	    tv.setTextColor(Color.BLACK);
	    tv.setGravity(Gravity.CENTER);
	   
	    tv = (TextView)findViewById(R.id.no_result);
	    tv.setText("T/NR");
	    tv.setWidth(screenWidthWithoutPadding * 13 /100);
	    tv.setTextColor(Color.BLACK);
	    tv.setGravity(Gravity.CENTER);
	   
	    tv = (TextView)findViewById(R.id.net_run_rate);
	    tv.setText("NRR");
	    tv.setWidth(screenWidthWithoutPadding * 22 /100);
	    tv.setTextColor(Color.BLACK);
	    tv.setGravity(Gravity.CENTER);
	   
	    tv = (TextView)findViewById(R.id.points);
	    tv.setText("PTS");
	    tv.setWidth(screenWidthWithoutPadding * 11 /100);
	    tv.setTextColor(Color.BLACK);
	    tv.setGravity(Gravity.CENTER);

	    pointsTable = (TableLayout)findViewById(R.id.points_table); 
	
	    // With no series or no groups, only the header row is shown.
	    if(series != null && series.details.getLists().size() > 0)
	    {
	    	// sortAll() runs before the groups are read for display.
	    	series.details.sortAll();
			HashMap<String, ArrayList> groups = series.details.getLists();
	    	screenWidthWithoutPadding = screenWidth - 18;
			
	    	// The TreeSet sorts the group names, so the groups appear in alphabetical order
	    	// whatever order the HashMap uses.
	    	TreeSet<String> t = new TreeSet<String>(groups.keySet());
			for(String key : t)
			{
				// The "DEFAULT" group gets no title row; its teams are listed directly.
				if(!key.equals("DEFAULT"))
				{
					TableRow tr = new TableRow(this);
					tr.setBackgroundColor(Color.rgb(220, 220, 220));
					tr.setPadding(screenWidthWithoutPadding * 4 / 100, 0, 0, 0);
					tv = new TextView(this);
					tv.setText(key);
					tv.setTextColor(Color.rgb(120, 120, 120));
					tv.setTypeface(null, Typeface.BOLD);
					tv.setHeight(30);
					tv.setGravity(Gravity.CENTER_VERTICAL);
					tr.addView(tv);
					pointsTable.addView(tr, new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				}
				ArrayList valList = (ArrayList)groups.get(key);
				for(int i = 0; i < valList.size(); i++)
				{
		           	MatchTextHolder o1 = (MatchTextHolder) valList.get(i);
	        	   	// Built from the holder's texts (id from the code text, name from the status
	        	   	// text, short name from the sub text) and attached as the row's tag.
	        	   	TeamInfo team = new TeamInfo();
	               	team.SetTeamId(o1.getCodeText());
                   	team.SetTeamName(o1.getStatusText());
                   	team.SetTeamShortName(o1.getSubText());
	        	   	
                   	TableRow tr = new TableRow(this);
					tr.setBackgroundColor(Color.WHITE);					
					tr.setTag(team);
					tv = new TextView(this);
					tv.setText(o1.getSubText());
					tv.setTextColor(Color.BLACK);
					tv.setWidth(screenWidthWithoutPadding * 24 / 100);
					tv.setHeight(30);
					tv.setPadding(screenWidthWithoutPadding * 4 / 100, 0, 0, 0);
					tv.setTypeface(null, Typeface.BOLD);
					tr.addView(tv);
					tr.setOnClickListener(new TeamRowClickListener(this));
					
					// Cells are added in the same order as the header columns: detail text under
					// P, extra text under W, footer text under L.
					tv = new TextView(this);
					tv.setText(o1.getDetailText());
					tv.setTextColor(Color.rgb(120, 120, 120));
					tv.setWidth(screenWidthWithoutPadding * 10 / 100);
					tv.setHeight(30);
					tv.setGravity(Gravity.CENTER);					
					tr.addView(tv);
					
					tv = new TextView(this);
					tv.setText(o1.getExtraText());
					tv.setTextColor(Color.rgb(120, 120, 120));
					tv.setWidth(screenWidthWithoutPadding * 10 / 100);
					tv.setHeight(30);
					tv.setGravity(Gravity.CENTER);					
					tr.addView(tv);
					
					tv = new TextView(this);
					tv.setText(o1.getFooterText());
					tv.setTextColor(Color.rgb(120, 120, 120));
					tv.setWidth(screenWidthWithoutPadding * 10 / 100);
					tv.setHeight(30);
					tv.setGravity(Gravity.CENTER);					
					tr.addView(tv);
					
					tv = new TextView(this);
					String totalMatchesPlayed = "";
					// The T/NR cell shows the header text plus the result text, both parsed as
					// integers, so "1" and "2" show "3". If either text is null or does not parse,
					// the cell stays empty.
					if((o1.getHeaderText() != null) && (o1.getResultText() != null))
					{
						try
						{
							int played = Integer.parseInt(o1.getHeaderText());
							int tied = Integer.parseInt(o1.getResultText());
							int res = played + tied;
							totalMatchesPlayed = Integer.toString(res);
							
						}
						catch (Exception e) 
						{
							Log.e("OngoingSeriesPointsTable.java", "Exception: " + e.getMessage());
						}// ends of catch
					}// ends of if
					tv.setText(totalMatchesPlayed);
					tv.setTextColor(Color.rgb(120, 120, 120));
					tv.setWidth(screenWidthWithoutPadding * 13 / 100);
					tv.setHeight(30);
					tv.setGravity(Gravity.CENTER);
					tr.addView(tv);
					
					tv = new TextView(this);
					String netRunRate = "";
					if(o1.getNoteText() != null)
					{
						netRunRate = o1.getNoteText();
						
						// res stays 0 if parsing fails, so the raw note text is shown without a
						// plus sign.
						Float res = 0.0f;
				    	try
				    	{
				    		res = Float.valueOf(netRunRate.trim()).floatValue();
				    		// Rounds to two decimals before formatting, so "0.4567" becomes 0.46
				    		// and then "+0.46", and "-1.2" becomes "-1.20". Zero shows "0.00" with
				    		// no sign.
				    		res = Math.round(res * 100f)/100f;
				    		DecimalFormat df= new DecimalFormat("0.00");
				    		netRunRate = df.format(res);
				    	}// ends of try
				    	catch (Exception e) 
				    	{
				    		Log.e("OngoingSeriesPointsTable.java", "Exception: " + e.getMessage());
				    	}// ends of catch
						
						if(res > 0)
						{
				    		netRunRate = "+" + netRunRate;
						}
					}
					tv.setText(netRunRate);
					tv.setTextColor(Color.BLACK);
					tv.setWidth(screenWidthWithoutPadding * 22 / 100);
					tv.setHeight(30);
					tv.setGravity(Gravity.CENTER);
					tv.setTypeface(null, Typeface.BOLD);
					tr.addView(tv);					
					
					tv = new TextView(this);
					tv.setText(o1.getLabelText());
					tv.setTextColor(Color.BLACK);
					tv.setWidth(screenWidthWithoutPadding * 11 / 100);
					tv.setHeight(30);
					tv.setGravity(Gravity.CENTER);
					tv.setTypeface(null, Typeface.BOLD);
					tr.addView(tv);
					
					pointsTable.addView(tr, new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					// A 1-pixel separator goes between team rows inside a group, but not after the
					// last team.
					if(i != (valList.size () - 1))
					{
						//separator line between rows
						View space = new View(this);
						space.setBackgroundColor(Color.rgb(220, 220, 220));
						ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1);
						space.setLayoutParams(params);
						pointsTable.addView(space);
					}
				}
			}
		}
	}
	@Override
	protected void onDestroy() {
        try 
        {
        	unregisterReceiver(closeReceiver);
        }
        catch(IllegalArgumentException e) 
        {       	
        	Log.e("OngoingSeriesPointsTable","Exception in unregisterReceiver: " + e.toString());
            e.printStackTrace();
        }
        super.onDestroy();
    }
	
	 @Override
		protected void onResume()
		{
	    	super.onResume();
	    	
	    	// Log the space view
	    	HashMap<String, Integer> instrumentsMap = YahooCricketSettings.Instance().GetInstrumentIdMap();
	    	
	    	// Uses the built-in MATCHES space id unless the settings map supplies a "MATCHES"
	    	// override.
	    	int spaceId = com.yahoo.cricket.database.instrument.CricketSpaceIDs.MATCHES.value();
	    	if (instrumentsMap != null && instrumentsMap.size() > 0 && instrumentsMap.containsKey(
					"MATCHES"))
	    	{
	    		spaceId = instrumentsMap.get("MATCHES");
	    	}
			AnalyticsTracker.getInstance().logSpaceView(spaceId);
	    	
	    	IntentFilter filter = new IntentFilter();
		    filter.addAction("com.yahoo.cricket.ui.CLOSE_ALL_ACTIVITIES");
			// The receiver is registered on the first resume only and unregistered in onDestroy.
			if (!closeReceiverRegistered)
			{
				registerReceiver(closeReceiver, filter);
				closeReceiverRegistered = true;
			}
	     }
}
