/*
 * Click handler that opens OngoingSeriesDetailsInitial after filling the shared ObjectCache: the
 * ongoing series under "OngoingSeriesInfo", the live match list under "LiveMatches" unless matches
 * are recent, and the string "Matches" under "OSDBack".
 */
package com.yahoo.cricket.ui;

import android.content.Intent;
import android.view.View;

import com.yahoo.cricket.engine.ObjectCache;

final class MatchesSeriesInfoClickListener implements View.OnClickListener {
	final Matches matches;

	MatchesSeriesInfoClickListener(Matches matches) {
		this.matches = matches;
	}

	public final void onClick(View view) {
		ObjectCache objectCache;
		Intent intent;

		objectCache = ObjectCache.getInstance();
		objectCache.put("OngoingSeriesInfo", matches.ongoingSeries);
		if (!matches.isRecent) {
			objectCache.put("LiveMatches", matches.matchList.getMatches());
		}
		objectCache.put("OSDBack", "Matches");
		intent = new Intent(matches, OngoingSeriesDetailsInitial.class);
		matches.startActivity(intent);
	}
}
