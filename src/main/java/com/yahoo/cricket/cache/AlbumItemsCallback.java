/*
 * Receives FixtureLoader's range result for AlbumItemsCache, moving count fixtures into the
 * owner's match list and then notifying the owner's listener.
 */
package com.yahoo.cricket.cache;

import android.util.Log;

import com.yahoo.cricket.database.FixtureRangeCallback;
import com.yahoo.cricket.modelimpl.LiveMatchInfo;

final class AlbumItemsCallback implements FixtureRangeCallback {

	final AlbumItemsCache owner;

	AlbumItemsCallback(AlbumItemsCache owner) {
		this.owner = owner;
	}

	/**
	 * Appends count matches from the current loader, then passes status and count on.
	 */
	@Override
	public final void onFixtureRange(int status, int count) {

		for(int i=0; i<count; i++) {
			// Reads the loader that is current when the callback runs, not one captured at
			// creation.
			LiveMatchInfo match = owner.matchDatabase.getFixtures();
			if(!owner.matches.Add(match))
			{
				Log.e("AlbumItemsCache", "Error while adding the match to the list");
			}
		}

		owner.listener.onItemsLoaded(status, count);
	}
}
