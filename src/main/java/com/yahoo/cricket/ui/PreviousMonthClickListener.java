/*
 * Moves the recent-matches screen one month back: logs a space view, empties the list, shows the
 * spinner, steps currentMonth/currentYear back with year rollover, relabels the month and loads
 * that month's full date range. It has no lower limit and makes the next button visible on every
 * click.
 */
package com.yahoo.cricket.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yahoo.cricket.database.instrument.AnalyticsTracker;
import com.yahoo.cricket.database.instrument.CricketSpaceIDs;
import com.yahoo.cricket.engine.YahooCricketSettings;
import com.yahoo.cricket.image.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

final class PreviousMonthClickListener implements android.view.View.OnClickListener {

	final RecentMatches	matches;

	PreviousMonthClickListener(final RecentMatches matches) {
		super();
		this.matches = matches;
	}

	public final void onClick(android.view.View view) {
		// Log the space view
		HashMap<String, Integer> instrumentIDMap = YahooCricketSettings.Instance().GetInstrumentIdMap();
		int recent_matches_id = 0;

		// The analytics id is taken from the settings map when it has RECENT_MATCHES, otherwise
		// from CricketSpaceIDs.
		if (instrumentIDMap != null && instrumentIDMap.size() > 0
				&& instrumentIDMap.containsKey("RECENT_MATCHES")) {
			recent_matches_id = instrumentIDMap.get("RECENT_MATCHES").intValue();
		} else {
			recent_matches_id = CricketSpaceIDs.RECENT_MATCHES.value();
		}

		AnalyticsTracker.getInstance().logSpaceView(recent_matches_id);

		// These today-based fields are refreshed for NextMonthClickListener's limit check; this
		// method does not read them afterwards.
		matches.currentDay = matches.today.get(Calendar.DAY_OF_MONTH);
		matches.selectedMonth = matches.today.get(Calendar.MONTH);
		matches.selectedYear = matches.today.get(Calendar.YEAR);

		//reset the noofmatch display text and show the spinner
		final TextView noOfMatchesView = (TextView) matches.findViewById(R.id.noofmatchestext);
		noOfMatchesView.setText(" ");

		ProgressBar pb = (ProgressBar) matches.findViewById(R.id.Recent_LoadingIndicator);
		pb.setVisibility(View.VISIBLE);

		//delete all items
		matches.listItems.removeAll(matches.listItems);

		if (matches.matchAdapter != null) {
			matches.matchAdapter.notifyDataSetChanged();
		}

		matches.matchAdapter.notifyDataSetChanged();
		matches.nextMonthButton.setVisibility(View.VISIBLE);
		// Example: currentMonth 0 gives -1, which wraps to 11, and the year then drops by one.
		matches.currentMonth = (matches.currentMonth - 1) == -1 ? 11 : matches.currentMonth - 1;

		// Testing for 11 after the wrap detects the rollover; it can only be true when stepping
		// back from month 0.
		if (matches.currentMonth == 11) {
			matches.currentYear -= 1;
		}

		final TextView tv = (TextView) matches.findViewById(R.id.monthtext);
		tv.setText(matches.monthNames[matches.currentMonth] + " " + Integer.toString(matches.currentYear));
		java.util.Calendar calendar = Calendar.getInstance();
		// The range covers the whole month, from the first day at 00:00:00 to the last day, found
		// by Utils.daysInMonth, at 23:59:59.
		calendar.set(matches.currentYear, matches.currentMonth, 1, 0, 0, 0);
		Date startDate = calendar.getTime();
		int noOfDaysInMonth = Utils.daysInMonth(matches.currentMonth, matches.currentYear);
		calendar = Calendar.getInstance();
		calendar.set(matches.currentYear, matches.currentMonth, noOfDaysInMonth, 23, 59, 59);
		Date endDate = calendar.getTime();
		matches.matchLoader.clear();
		matches.matchLoader.loadMatches(startDate, endDate);
	}
}
