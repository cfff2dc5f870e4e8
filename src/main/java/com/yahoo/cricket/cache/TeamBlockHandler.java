/*
 * Runs on the TeamBlockLoader's looper and takes one block step per message: it uses the block's
 * file when that has data, and otherwise asks a fresh TeamDataLoader for that league's teams,
 * whose reply comes back through the loader's callback.
 */
package com.yahoo.cricket.cache;

import android.os.Handler;
import android.os.Message;

import com.yahoo.cricket.database.TeamDataLoader;

import java.util.ArrayList;

final class TeamBlockHandler extends Handler {

	final TeamBlockLoader loader;

	TeamBlockHandler(TeamBlockLoader loader) {
		this.loader = loader;
	}
	/**
	 * Each message loads the block at blockIndex. Reaching either leagues.length or maxBlocks ends
	 * the walk with onAllBlocksLoaded and quits the loader thread.
	 */
	public final void handleMessage(Message m) {
		
		if(loader.cache.blockIndex >= loader.cache.leagues.length || loader.cache.blockIndex >= loader.cache.maxBlocks) {
			loader.cache.callbacks.onAllBlocksLoaded();
			getLooper().quit();
			return;
		}

		// Both lists are emptied first so that a block fetched from the database is not appended
		// to the previous league's teams.
		if( loader.cache.teams != null)
			loader.cache.teams.clear();

		if( loader.cache.teamNames != null)
			loader.cache.teamNames.clear();


		ArrayList teams = loader.cache.loadTeamBlock(loader.cache.blockIndex);
		if( teams != null && teams.size() > 0) {
			loader.cache.teams = teams;
			loader.notifyBlockFetched(teams.size(), 200);
		}
		else {

            loader.cache.database = null;
            loader.cache.database = new TeamDataLoader();
			// Marks a fetch as outstanding so that pause can take effect while it runs.
			loader.awaitingFetch = true;
			loader.cache.database.loadTeamByName(loader.cache.leagues[loader.cache.blockIndex], loader.cache.fetchCount, loader.callback);
		}
	}
}
