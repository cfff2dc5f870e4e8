/*
 * Drains count matches from the current calendar loader into the cache's list, logging any that
 * Add rejects, then passes the status and the requested count to the listener even if some adds
 * failed.
 */
package com.yahoo.cricket.cache;

import android.util.Log;

import com.yahoo.cricket.database.CalendarCallback;
import com.yahoo.cricket.modelimpl.MatchInfo;

final class UpcomingMatchesCallback implements CalendarCallback {

	final UpcomingMatchesCache owner;

	UpcomingMatchesCallback(UpcomingMatchesCache owner) {
		this.owner = owner;
	}
	public final void onCalendarLoaded(int status, int count) {
		
		for(int i=0; i<count; i++) {
			MatchInfo match = owner.matchDatabase.getCalendar();
			if(!owner.matches.Add(match))
			{
				Log.e("UpcomingMatchesHandler", "Error while adding the MatchInfo to the Vector");
			}
		}

        owner.listener.onMatchesLoaded(status, count);
	}
}
