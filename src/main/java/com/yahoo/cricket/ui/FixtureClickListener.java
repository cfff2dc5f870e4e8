package com.yahoo.cricket.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.modelimpl.IndexedRef;
import com.yahoo.cricket.modelimpl.MatchInfo;
import com.yahoo.cricket.modelimpl.MatchModel;

/**
 * Opens the summary of a tapped fixture: a live one (index 0) on LiveMatchSummary, a finished one
 * (index 1) on RecentMatchSummaryUI. Both read the match from ObjectCache under "MatchInfo" and go
 * back to OngoingSeriesDetails. Date headers and matches yet to start have no summary.
 */
final class FixtureClickListener implements AdapterView.OnItemClickListener {
	final OngoingSeriesFixtures fixtures;

	FixtureClickListener(OngoingSeriesFixtures ongoingSeriesFixtures) {
		this.fixtures = ongoingSeriesFixtures;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		IndexedValue row = (IndexedValue) fixtures.rows.get(position);
		if (1 == row.getIndex()) {
			return;
		}
		IndexedRef fixture = (IndexedRef) row.getValue();
		MatchInfo match = fixture.getRef();
		ObjectCache objectCache = ObjectCache.getInstance();

		if (fixture.getIndex() == 0) {
			// The home screen's copy of a live match (cached under "LiveMatches") has its scores,
			// so it is preferred to the fixture's bare one.
			if (fixtures.liveMatches != null) {
				for (int i = 0; i < fixtures.liveMatches.size(); i++) {
					MatchModel live = (MatchModel) fixtures.liveMatches.elementAt(i);
					if (live != null && live.getInningsNumber() == match.getInningsNumber()) {
						match = live;
						break;
					}
				}
			}
			objectCache.put("MatchInfo", match);
			objectCache.put("LiveMatchSummaryBack", "OngoingSeriesDetails");
			fixtures.startActivity(new Intent(fixtures, LiveMatchSummary.class));
		}
		else if (fixture.getIndex() == 1) {
			objectCache.put("MatchInfo", match);
			objectCache.put("RecentMatchSummaryBack", "OngoingSeriesDetails");
			fixtures.startActivity(new Intent(fixtures, RecentMatchSummaryUI.class));
		}
	}
}
