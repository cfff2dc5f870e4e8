/*
 * Opens the match summary screen for a tapped match row, handing over the match and the screen to
 * return to through the shared appState map; header rows are ignored.
 */
package com.yahoo.cricket.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.yahoo.cricket.modelimpl.LiveMatchInfo;

final class RecentMatchesItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final RecentMatches	matches;

	RecentMatchesItemClickListener(final RecentMatches matches) {
		super();
		this.matches = matches;
	}

	public final void onItemClick(AdapterView adapterview, View view, int index, long l) {

		// Index 1 marks a header row; any other index is treated as a match and cast to
		// LiveMatchInfo.
		if (1 != ((IndexedValue) matches.listItems.get(index)).getIndex()) {
			Object obj2 = ((IndexedValue) matches.listItems.get(index)).getValue();
			final LiveMatchInfo matchInfo = (LiveMatchInfo) obj2;
			matches.appState.put("MatchInfo", matchInfo);
			matches.appState.put("RecentMatchSummaryBack", "RecentMatches");

			final Intent mybio = new Intent(matches, RecentMatchSummaryUI.class);
			matches.startActivity(mybio);
		}
	}
}
