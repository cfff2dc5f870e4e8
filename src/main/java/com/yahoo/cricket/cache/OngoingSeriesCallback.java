/*
 * Copies the count matches reported by the loader into the manager's series list, logging each
 * entry that Add rejects, then passes status and count to the listener.
 */
package com.yahoo.cricket.cache;

import android.util.Log;

import com.yahoo.cricket.database.MatchRangeCallback;
import com.yahoo.cricket.modelimpl.EventInfo;

final class OngoingSeriesCallback implements MatchRangeCallback {
	
	final OngoingSeriesManager owner;
	
	OngoingSeriesCallback (OngoingSeriesManager owner) {
		this.owner = owner;
	}

	@Override
	public void onMatchRange (int status, int count) {
		for (int i=0; i<count; i++) {
			EventInfo temp = owner.dataSource.getMatchList();
			
			if (owner.series.Add (temp) == false)
				Log.e("YahaooApp", "Error while adding the OngoingSeriesInfo to the Vector");
		}
		
		owner.listener.onSeriesInserted(status, count);
	}

}
