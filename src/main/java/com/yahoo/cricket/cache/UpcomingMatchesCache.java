package com.yahoo.cricket.cache;

import android.util.Log;

import com.yahoo.cricket.database.CalendarLoader;
import com.yahoo.cricket.engine.NowonArrayList;
import com.yahoo.cricket.modelimpl.MatchInfo;

import java.util.Date;

/**
 * Holds the matches for a date range. loadMatches empties the list, discards any earlier
 * CalendarLoader and starts a new one, whose UpcomingMatchesCallback appends the results and
 * notifies the listener.
 */
public final class UpcomingMatchesCache {

	NowonArrayList matches;
	CalendarLoader matchDatabase;
	UpcomingMatchesListener listener;

	public UpcomingMatchesCache(UpcomingMatchesListener listener) {
		this.listener = listener;
		this.matches = new NowonArrayList();
	}
	public final MatchInfo getMatch(int index) {
		
		// An out-of-range index logs and returns null instead of throwing.
		if(index >= matches.Size())
		{
			Log.e("UpcomingMatchesHandler","Index out of bounds");
			return null;
		}
		return (MatchInfo) matches.Get(index);
	}
	public final void clear() {
		matches.RemoveAll();
	}	
	public final void loadMatches(Date startDate, Date endDate) {
		matches.RemoveAll();
		if( matchDatabase != null) {
            matchDatabase.clear();
            matchDatabase = null;
        }
		// The callback reads matchDatabase, so it is assigned before the request starts.
		matchDatabase = new CalendarLoader();
		matchDatabase.loadCalendar(startDate, endDate, new UpcomingMatchesCallback(this));
	}
}
