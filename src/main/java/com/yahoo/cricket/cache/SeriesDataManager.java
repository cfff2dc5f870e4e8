/*
 * Loads one named series through a MatchListLoader. SeriesLoadCallback swaps the loaded EventInfo
 * into series and notifies the listener, while count and getCurrent read the loader directly.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.database.MatchListLoader;
import com.yahoo.cricket.modelimpl.EventInfo;
import com.yahoo.cricket.modelimpl.IndexedRef;

public final class SeriesDataManager {
	public SeriesDataManager (SeriesLoadListener parentListener) {
		listener = parentListener;
		dataSource = new MatchListLoader();
		// Holds an empty EventInfo until the first load completes.
		series = new EventInfo();
	}
	
	public void refresh () {
		dataSource.clear();
	}
	
	public void loadSeries(String arrayKey) {
		dataSource.loadByName(arrayKey, new SeriesLoadCallback (this));
	}
	
	public int count () {
		return dataSource.getCount();
	}
	
	public IndexedRef getCurrent () {
		return dataSource.getInfo ();
	}
	
	public EventInfo getSeries () {
		return series;
	}
	
	@Override
	public void finalize () {
	}

	MatchListLoader dataSource;
	EventInfo series;
	SeriesLoadListener listener;
}
