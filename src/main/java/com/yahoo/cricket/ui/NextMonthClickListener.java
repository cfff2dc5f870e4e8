/*
 * Moves the recent-matches screen one month forward: logs a space view, empties the match list,
 * shows the loading spinner, advances currentMonth/currentYear with year rollover, relabels the
 * month and asks the match loader for the new month's full date range. The next button is hidden
 * once the shown month reaches today's month, so forward browsing stops there.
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

final class NextMonthClickListener implements android.view.View.OnClickListener {

	final RecentMatches	matches;

	NextMonthClickListener(final RecentMatches matches) {
		super();
		this.matches = matches;
	}

	public final void onClick(android.view.View view) {
		// Log the space view
		HashMap<String, Integer> instrumentIDMap = YahooCricketSettings.Instance().GetInstrumentIdMap();
		int recent_matches_id = 0;

		// The analytics id comes from the settings map when it holds a RECENT_MATCHES entry,
		// otherwise from the built-in CricketSpaceIDs value.
		if (instrumentIDMap != null && instrumentIDMap.size() > 0
				&& instrumentIDMap.containsKey("RECENT_MATCHES")) {
			recent_matches_id = instrumentIDMap.get("RECENT_MATCHES").intValue();
		} else {
			recent_matches_id = CricketSpaceIDs.RECENT_MATCHES.value();
		}

		AnalyticsTracker.getInstance().logSpaceView(recent_matches_id);

		// selectedMonth/selectedYear are refreshed from today on every click and serve as the
		// latest month the screen may move to.
		matches.currentDay = matches.today.get(Calendar.DAY_OF_MONTH);
		matches.selectedMonth = matches.today.get(Calendar.MONTH);
		matches.selectedYear = matches.today.get(Calendar.YEAR);

		final TextView noOfMatchesView = (TextView) matches.findViewById(R.id.noofmatchestext);
		noOfMatchesView.setText(" ");

		ProgressBar pb = (ProgressBar) matches.findViewById(R.id.Recent_LoadingIndicator);
		pb.setVisibility(View.VISIBLE);

		//delete all items
		matches.listItems.removeAll(matches.listItems);
		matches.matchAdapter.notifyDataSetChanged();

		// Already at today's month: only the button is hidden and nothing is loaded, so the
		// emptied list and visible spinner stay as they are.
		if (matches.selectedMonth == matches.currentMonth && matches.selectedYear == matches.currentYear) {
			matches.nextMonthButton.setVisibility(View.GONE);
		} else {
			// Months are 0-based as in Calendar.MONTH; example: month 11 of year Y becomes 12,
			// wraps to 0, and the year becomes Y+1.
			matches.currentMonth = ++matches.currentMonth;
			matches.currentMonth = matches.currentMonth == 12 ? 0 : matches.currentMonth;

			if (matches.currentMonth == 0) {
				matches.currentYear += 1;
			}

			// Checked again after moving so the button disappears as soon as the newly shown month
			// is today's.
			if (matches.selectedMonth == matches.currentMonth && matches.selectedYear == matches.currentYear) {
				matches.nextMonthButton.setVisibility(View.GONE);
			}

			final TextView tv = (TextView) matches.findViewById(R.id.monthtext);
			tv.setText(matches.monthNames[matches.currentMonth] + " " + Integer.toString(matches.currentYear));
			java.util.Calendar calendar = Calendar.getInstance();
			// The range runs from the 1st at 00:00:00 to the last day, from Utils.daysInMonth, at
			// 23:59:59.
			calendar.set(matches.currentYear, matches.currentMonth, 1, 0, 0, 0);
			Date startDate = calendar.getTime();
			int noOfDaysInMonth = Utils.daysInMonth(matches.currentMonth, matches.currentYear);
			calendar = Calendar.getInstance();
			calendar.set(matches.currentYear, matches.currentMonth, noOfDaysInMonth, 23, 59, 59);
			Date endDate = calendar.getTime();
			// The loader is cleared before each new range is requested.
			matches.matchLoader.clear();
			matches.matchLoader.loadMatches(startDate, endDate);
		}
	}
}
