package com.yahoo.cricket.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Steps the upcoming-matches screen back one month, never before the current month, and loads it.
 */
final class UpcomingMatchesPrevClickListener implements View.OnClickListener {

	final UpcomingMatches matches;

	UpcomingMatchesPrevClickListener(final UpcomingMatches matches) {
		this.matches = matches;
	}

	public final void onClick(View view) {
		if (matches.currentMonth == matches.selectedMonth && matches.currentYear == matches.selectedYear) {
			matches.prevButton.setVisibility(View.GONE);
			return;
		}

		((TextView) matches.findViewById(R.id.noofmatchestext)).setText(" ");
		((ProgressBar) matches.findViewById(R.id.Upcoming_LoadingIndicator)).setVisibility(View.VISIBLE);
		matches.matchRows.clear();
		matches.matchesAdapter.notifyDataSetChanged();

		// January (0) wraps to December of the year before.
		matches.currentMonth = matches.currentMonth == 0 ? 11 : matches.currentMonth - 1;
		if (matches.currentMonth == 11) {
			matches.currentYear -= 1;
		}
		// Back at the current month, which onRetry loads from today on.
		if (matches.currentMonth == matches.selectedMonth && matches.currentYear == matches.selectedYear) {
			matches.prevButton.setVisibility(View.GONE);
		}

		((TextView) matches.findViewById(R.id.monthtext)).setText(
				matches.monthNames[matches.currentMonth] + " " + Integer.toString(matches.currentYear));
		matches.onRetry();
	}
}
