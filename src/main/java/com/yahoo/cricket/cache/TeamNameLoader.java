package com.yahoo.cricket.cache;

import android.os.Looper;

import java.util.ArrayList;

/**
 * Background thread that fills the owner's teamNames, first from the stored name block and, if
 * that yields nothing, from a database request answered by TeamNameBlockCallback. Both paths end
 * at the owner's BlockLoadListener, and Looper.loop keeps the thread alive after the request.
 */
public final class TeamNameLoader extends Thread {

	final TeamBlockCache owner;
	com.yahoo.cricket.database.TeamCallback callback;

	public TeamNameLoader(TeamBlockCache cache) {
		this.owner = cache;
	}

	public final void run() {

		Looper.prepare();

		this.callback = new TeamNameBlockCallback(this);
		
		ArrayList teams = owner.loadTeamNameBlock();
		if( teams != null && teams.size() > 0) {
			owner.teamNames = teams;
			notifyBlocksLoaded(teams.size(), 200);
		}
		else {
            owner.database.loadTeam(owner.fetchCount, callback);
		}
		
		Looper.loop();
	}
	final void notifyBlocksLoaded(int count, int status) {
		owner.listener.onBlocksLoaded(count, status);
	}

}
