package com.yahoo.cricket.cache;

import android.util.Log;

import com.yahoo.cricket.database.FixtureLoader;
import com.yahoo.cricket.engine.NowonArrayList;
import com.yahoo.cricket.modelimpl.LiveMatchInfo;

import java.util.Date;

/**
 * Holds the recent matches of one date range, loaded through FixtureLoader.
 */
public final class AlbumItemsCache {

	NowonArrayList matches;
	FixtureLoader matchDatabase;
	ItemsLoadListener listener;

	public AlbumItemsCache(ItemsLoadListener listener) {
		this.listener = listener;
		this.matches = new NowonArrayList();
	}

	/**
	 * Logs and returns null for an index at or past the size.
	 */
	public final LiveMatchInfo getItem(int index) {
		if(index >= matches.Size())
		{
			Log.e("AlbumItemsCache","Index out of bounds");
			return null;
		}
		return (LiveMatchInfo) matches.Get(index);
	}

	public final void clear() {
		matches.RemoveAll();
	}

	/**
	 * A new loader replaces the previous one, whose load is cancelled, so only this range's
	 * result reaches the listener.
	 */
	public final void loadMatches(Date startDate, Date endDate) {
		matches.RemoveAll();
		if( matchDatabase != null) {
			matchDatabase.clear();
			matchDatabase = null;
		}
		matchDatabase = new FixtureLoader();
		matchDatabase.loadFixturesBetween(startDate, endDate, new AlbumItemsCallback(this));
	}
}
