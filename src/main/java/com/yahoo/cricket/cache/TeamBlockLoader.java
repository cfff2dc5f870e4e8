/*
 * Background looper thread that walks the league blocks in order: run handles block 0, and each
 * notifyBlockFetched reports a block, advances blockIndex and posts a message so TeamBlockHandler
 * takes the next. The paused, awaitingFetch and fetchDropped flags let TeamBlockCallback drop a
 * reply that arrives while paused, and let resumeLoading repeat that same block step.
 */
package com.yahoo.cricket.cache;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public final class TeamBlockLoader extends Thread {

	final TeamBlockCache cache;
	Handler handler;
    com.yahoo.cricket.database.NameCallback callback;
    boolean paused = false;
    boolean awaitingFetch = false;
    // Set when a result arrived while paused and was dropped.
    boolean fetchDropped = false;

	public TeamBlockLoader(TeamBlockCache cache, TeamBlockListener callbacks) {
		this.cache = cache;
		cache.callbacks = callbacks;
	}
	final void notifyBlockFetched(int count, int status) {
		cache.callbacks.onBlockFetched(cache.leagues[cache.blockIndex], count, status);
		cache.blockIndex++;
		handler.sendEmptyMessage(0);
	}
	/**
	 * Pausing takes effect only while a database fetch is out; a block read from file carries on
	 * regardless.
	 */
	public final void pause() {
		if( awaitingFetch )
			paused = true;
	}
	public final void resumeLoading() {
		if( paused ) {
			paused = false;
			// A fetch still out is answered as usual; only a dropped one is requested again.
			if( fetchDropped ) {
				fetchDropped = false;
				handler.sendEmptyMessage(0);
			}
		}
	}
	public final void run() {
		
		Looper.prepare();
		
		this.callback = new TeamBlockCallback(this);
		this.handler = new TeamBlockHandler(this);
		
		ArrayList teams = cache.loadTeamBlock(0);
		if( teams != null && teams.size() > 0) {
			cache.teams = teams;
			notifyBlockFetched(teams.size(), 200);
		}
		else {
			awaitingFetch = true;
			cache.database.loadTeamByName(cache.leagues[cache.blockIndex], cache.fetchCount, callback);
		}
		
		Looper.loop();
	}

}
