package com.yahoo.cricket.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Steps the upcoming-matches screen forward one month and loads that month.
 */
final class UpcomingMatchesNextClickListener implements View.OnClickListener {

	final UpcomingMatches matches;

	UpcomingMatchesNextClickListener(final UpcomingMatches matches) {
		this.matches = matches;
	}

	public final void onClick(View view) {
		((TextView) matches.findViewById(R.id.noofmatchestext)).setText(" ");
		((ProgressBar) matches.findViewById(R.id.Upcoming_LoadingIndicator)).setVisibility(View.VISIBLE);
		matches.matchRows.clear();
		matches.matchesAdapter.notifyDataSetChanged();

		// There is always an earlier month to return to. December (11) wraps to January.
		matches.prevButton.setVisibility(View.VISIBLE);
		matches.currentMonth = matches.currentMonth == 11 ? 0 : matches.currentMonth + 1;
		if (matches.currentMonth == 0) {
			matches.currentYear += 1;
		}

		((TextView) matches.findViewById(R.id.monthtext)).setText(
				matches.monthNames[matches.currentMonth] + " " + Integer.toString(matches.currentYear));
		// Loads the whole month, as a retry of it would.
		matches.onRetry();
	}
}
