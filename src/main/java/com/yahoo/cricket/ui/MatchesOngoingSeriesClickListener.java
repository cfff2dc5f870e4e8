/*
 * Click handler that opens the OngoingSeries screen; when matches are not recent, it first puts
 * the current match list into the shared ObjectCache under "LiveMatches".
 */
package com.yahoo.cricket.ui;

import android.content.Intent;
import android.view.View;

import com.yahoo.cricket.engine.ObjectCache;

final class MatchesOngoingSeriesClickListener implements View.OnClickListener {

    final Matches matches;

	MatchesOngoingSeriesClickListener(Matches matches) {

		this.matches = matches;
	}

	public final void onClick(View view) {
		ObjectCache objectCache;
		Intent intent;

		if (!matches.isRecent) {
			objectCache = ObjectCache.getInstance();
			objectCache.put("LiveMatches", matches.matchList.getMatches());
		}
		intent = new Intent(matches, OngoingSeries.class);
		matches.startActivity(intent);
	}

}
