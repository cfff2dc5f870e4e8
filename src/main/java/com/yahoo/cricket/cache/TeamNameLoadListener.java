package com.yahoo.cricket.cache;

import com.yahoo.cricket.modelimpl.TeamNameInfo;

/**
 * On status 200, copies the first size names from the block cache into teamsById keyed by team id;
 * on any other status it clears the map so that a later load starts over. Both paths then report
 * the status.
 */
final class  TeamNameLoadListener implements BlockLoadListener {

	final TeamNameCache nameCache;
	final LoadListener callback;

	TeamNameLoadListener(TeamNameCache nameCache, LoadListener callback) {
		this.nameCache = nameCache;
		this.callback = callback;
	}
	public final void onBlocksLoaded(int size, int status) {
		if( status != 200) {
			nameCache.teamsById = null;
			callback.onResult(status);
		}
		else {
			for( int i=0; i<size; i++) {
				TeamNameInfo info = (TeamNameInfo) nameCache.loader.getTeamName(i);
				nameCache.teamsById.put(info.TeamId(), info);
			}
			callback.onResult(status);
		}
	}
}
