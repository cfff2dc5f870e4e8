/*
 * Relays a squad fetch result to the listener at most once per request, clearing the loader's
 * fetching flag so fetchPlayers can start another; a reply that arrives after clearFetching
 * already reset the flag is dropped.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.data.ScoreListener;

final class PlayerListCallback implements ScoreListener {

	final PlayerListLoader owner;
	final PlayerFetchListener listener;

	PlayerListCallback(PlayerListLoader loader, PlayerFetchListener listener) {
		this.owner = loader;
		this.listener = listener;
	}

	// this will get called on fetching completion
	public final void onScoreChanged(int result, int status) {

		if(this.owner.fetching == true) {
			this.owner.fetching = false;
			this.listener.onPlayersFetched(result, status);
		}
	}
}
