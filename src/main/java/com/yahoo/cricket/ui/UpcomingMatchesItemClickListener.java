package com.yahoo.cricket.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Row taps on the upcoming-matches list. A fixture that has not started has no summary or
 * scorecard to open, and a header row is no match, so a tap changes nothing.
 */
final class UpcomingMatchesItemClickListener implements AdapterView.OnItemClickListener {

	final UpcomingMatches matches;

	UpcomingMatchesItemClickListener(final UpcomingMatches matches) {
		this.matches = matches;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
