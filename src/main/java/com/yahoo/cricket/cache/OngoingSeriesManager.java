/*
 * Loads the ongoing series list through a MatchListLoader and serves entries by index once
 * OngoingSeriesCallback has filled it.
 */
package com.yahoo.cricket.cache;

import android.util.Log;

import com.yahoo.cricket.database.MatchListLoader;
import com.yahoo.cricket.engine.NowonArrayList;
import com.yahoo.cricket.modelimpl.EventInfo;

public final class OngoingSeriesManager {
	public OngoingSeriesManager (OngoingSeriesListener parentListener) {
		listener = parentListener;
		dataSource = new MatchListLoader();
		series = new NowonArrayList();
	}
	
	public void load() {
		dataSource.loadRange(new OngoingSeriesCallback (this));
	}
	
	public EventInfo getSeries (int index) {
		// Only the upper bound is checked; an index that is too high logs and returns null.
		if (index >= series.Size()) {
			Log.e ("YahaooApp", "Index out of bounds");
			return null;
		}
			
		return ((EventInfo)series.Get(index));
	}
	
	@Override
	public void finalize () {
	}

	OngoingSeriesListener listener;
	MatchListLoader dataSource;
	NowonArrayList series;
}
