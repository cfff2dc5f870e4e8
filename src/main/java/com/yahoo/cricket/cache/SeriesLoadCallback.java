/*
 * Replaces the manager's series with the loader's match list, then reports the result code to the
 * listener.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.database.MatchIndexCallback;

final class SeriesLoadCallback implements MatchIndexCallback {
	
	final SeriesDataManager owner;
	
	SeriesLoadCallback(SeriesDataManager owner) {
		this.owner = owner;
	}

	@Override
	public void onMatchIndex(int result) {
		
		owner.series = owner.dataSource.getMatchList();
		owner.listener.onSeriesLoaded(result);

	}

}
