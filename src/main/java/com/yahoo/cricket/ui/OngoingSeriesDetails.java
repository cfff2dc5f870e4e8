/*
 * Shows one ongoing series read from ObjectCache under "OngoingSeriesDetailsInfo": its title in
 * two views, its start-to-end date range and a tab host. When the series details have lists,
 * Fixtures and Points Table tabs are added, each hosting its own activity, and onTabChanged swaps
 * the pressed and unpressed tab backgrounds. Otherwise a single Fixtures tab is shown with the tab
 * widget hidden. The back button label depends on the "OSDBack" entry, and a CLOSE_ALL_ACTIVITIES
 * receiver is registered on the first resume and unregistered in onDestroy.
 */
package com.yahoo.cricket.ui;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.image.Utils;
import com.yahoo.cricket.modelimpl.EventInfo;

import java.util.ArrayList;
import java.util.Date;

public class OngoingSeriesDetails extends TabActivity implements TabHost.OnTabChangeListener {
	ObjectCache engine;
	TabHost tabHost;
	LinearLayout tabsWidget;

	private BroadcastReceiver closeReceiver = new OngoingSeriesDetailsCloseReceiver(this);
	private boolean closeReceiverRegistered = false;

	String[] monthNames = new String[] { "January", "February", "March", "April",
			"May", "June", "July", "August", "September", "October", "November",
			"December" };
	ArrayList rows = new ArrayList();

	/**
	 * Removes the "OngoingSeriesInfo" and "OSDBack" cache entries, then closes this screen.
	 */
	public void backToOngoingSeriesClicked(View view) {
		ObjectCache.getInstance().delete("OngoingSeriesInfo");
		ObjectCache.getInstance().delete("OSDBack");
		finish();
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		Utils.suppressActivityTransition(this);

		setContentView(R.layout.ongoingseriesdetailsmain);

		// OSDBack names the opening screen: "Matches" labels the button "Matches", "OngoingSeries"
		// labels it "Ongoing", and null or any other value leaves the layout's text.
		Object value = ObjectCache.getInstance().get("OSDBack");
		String backactivity = (String) value;

		Button Matchesbutton = (Button)findViewById(R.id.OGSD_BackToMatches);
		if (backactivity != null) {
			if (backactivity.equals("Matches")) {
				Matchesbutton.setText("Matches");

			}
			else if (backactivity.equals("OngoingSeries")) {
				Matchesbutton.setText("Ongoing");
			}
		}

		engine = ObjectCache.getInstance();
		EventInfo info = (EventInfo)engine.get("OngoingSeriesDetailsInfo");

		// Without a cached series there is nothing to show; the return is needed because finish()
		// does not stop onCreate.
		if (info == null) {
			this.finish();
			return;
		}

		// setting the series title
		TextView title = (TextView)findViewById(R.id.OGSD_Title);
		title.setText(info.getTitle());
		TextView title2 = (TextView)findViewById(R.id.SeriesDetailsText);
		title2.setText(info.getTitle());

		// Setting duration for the series
		TextView dur = (TextView)findViewById(R.id.OGSD_DurationText);
		Date d1 = info.getStartDate();
		String date1 = null;
		String date2 = null;

		if (d1 != null) {

			// Date.getDate() gives the day of month (1 to 31) and getMonth() a zero-based month (0
			// for January); both go to Utils for text.
			int day1 = d1.getDate();
			int month1 = d1.getMonth();
			date1 = Utils.ordinalNumber(day1) + " " + Utils.monthName(month1);
		}

		Date d2 = info.getEndDate();

		if (d2 != null) {
			int day2 = d2.getDate();
			int month2 = d2.getMonth();
			date2 = Utils.ordinalNumber(day2) + " " + Utils.monthName(month2);
		}

		// A missing date leaves its side empty: with only an end date the text is "-" followed by
		// it, and with neither date it is just "-".
		dur.setText((date1 != null ? date1 : "") + "-" + (date2 != null ? date2 : ""));

		//Customizing tabs
		tabHost = (TabHost)findViewById(android.R.id.tabhost);
		// setup() must run before addTab on a TabHost obtained with findViewById.
		tabHost.setup();

		tabsWidget = (LinearLayout)findViewById(R.id.OngoingSeriesTabsWidget_LinearLayout);
		// The tab bar stays hidden unless the series has a points table.
		tabsWidget.setVisibility(View.GONE);

		// A non-empty details.getLists() gives two tabs, Fixtures and Points Table; an empty one
		// gives a lone Fixtures tab.
		if (info.details.getLists().size() > 0) {
			tabsWidget.setVisibility(View.VISIBLE);

			TabHost.TabSpec fixturespec,  pointsSpec;
			Intent fixturesIntent, pointsIntent;

			fixturespec = tabHost.newTabSpec("Fixtures");
			// for formatting
			final TextView tv1 = new TextView(this);
			tv1.setText("Fixtures");
			tv1.setGravity(Gravity.CENTER);
			tv1.setTextColor(Color.WHITE);
			fixturespec.setIndicator(tv1);

			fixturesIntent = new Intent(this,OngoingSeriesFixtures.class);
			fixturespec.setContent(fixturesIntent);

			pointsSpec = tabHost.newTabSpec("Points");
			// for formatting
			final TextView pointstv = new TextView(this);
			pointstv.setText("Points Table");
			pointstv.setGravity(Gravity.CENTER);
			pointstv.setTextColor(Color.WHITE);
			pointsSpec.setIndicator(pointstv);
			pointsIntent = new Intent(this,OngoingSeriesPointsTable.class);
			pointsSpec.setContent(pointsIntent);

			tabHost.addTab(fixturespec);
			tabHost.addTab(pointsSpec);

			// Right after addTab the current tab is 0, so this sets the first backgrounds;
			// onTabChanged handles later switches.
			if (tabHost.getCurrentTab() == 0) {
				tabHost.getTabWidget()
						.getChildTabViewAt(0) /* first item */
						.setBackgroundDrawable(
								this.getResources().getDrawable(R.drawable.ongoingseries_tabbutton1_pressed));
				tabHost.getTabWidget()
						.getChildTabViewAt(1) /* second item */
						.setBackgroundDrawable(
								this.getResources().getDrawable(R.drawable.ongoingseries_tabbutton2_unpressed));
			}
			else if (tabHost.getCurrentTab() == 1) {
				tabHost.getTabWidget()
						.getChildTabViewAt(0) /* first item */
						.setBackgroundDrawable(
								this.getResources().getDrawable(R.drawable.ongoingseries_tabbutton1_unpressed));
				tabHost.getTabWidget()
						.getChildTabViewAt(1) /* second item */
						.setBackgroundDrawable(
								this.getResources().getDrawable(R.drawable.ongoingseries_tabbutton2_pressed));
			}
		}
		else {
			// Setting fixtures for the series.
			TabHost.TabSpec ongoingseriesspec;
			Intent ongoingIntent;

			ongoingseriesspec = tabHost.newTabSpec("Fixtures");
			ongoingseriesspec.setIndicator("Fixtures");
			ongoingIntent = new Intent(this,OngoingSeriesFixtures.class);

			ongoingseriesspec.setContent(ongoingIntent);

			// Only fixtures are available, so the tab bar is hidden.
			tabHost.addTab(ongoingseriesspec);
			// With one tab, getTabCount() is 1, so onTabChanged leaves the backgrounds alone.
			tabHost.getTabWidget().setVisibility(View.GONE);
		}

		tabHost.setOnTabChangedListener(this);
	}


	@Override
	protected void onDestroy() {
		// The receiver is only registered in onResume; when onCreate finishes early with no
		// resume, unregisterReceiver throws IllegalArgumentException, caught here.
		try {
			unregisterReceiver(closeReceiver);
		}
		catch (IllegalArgumentException e) {
			Log.e("OngoingSeriesDetails", "Exception in unregisterReceiver: " + e.toString());
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A set Launch.closeRequested finishes the screen, yet the receiver below is still
		// registered, since finish() does not return.
		if (Launch.closeRequested) {

			Log.e("tag", "Launch quitting");
			finish();

		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.yahoo.cricket.ui.CLOSE_ALL_ACTIVITIES");

		// Keeps repeated resumes from registering the receiver twice.
		if (!closeReceiverRegistered) {
			this.registerReceiver(closeReceiver, filter);
			closeReceiverRegistered = true;
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		// Tab 0 selected gives the first tab the pressed background and the second the unpressed
		// one; tab 1 gives the reverse.
		if (tabHost.getTabWidget().getTabCount() > 1) {
			if (tabHost.getCurrentTab() == 0) {
				tabHost.getTabWidget()
						.getChildTabViewAt(0) /* first item */
						.setBackgroundDrawable(
								this.getResources().getDrawable(R.drawable.ongoingseries_tabbutton1_pressed));
				tabHost.getTabWidget()
						.getChildTabViewAt(1) /* second item */
						.setBackgroundDrawable(
								this.getResources().getDrawable(R.drawable.ongoingseries_tabbutton2_unpressed));
			}
			else if (tabHost.getCurrentTab() == 1) {
				tabHost.getTabWidget()
						.getChildTabViewAt(0) /* first item */
						.setBackgroundDrawable(
								this.getResources().getDrawable(R.drawable.ongoingseries_tabbutton1_unpressed));
				tabHost.getTabWidget()
						.getChildTabViewAt(1) /* second item */
						.setBackgroundDrawable(
								this.getResources().getDrawable(R.drawable.ongoingseries_tabbutton2_pressed));
			}
		}
	}
}
