/*
 * Copies each score-cache update into the shared Albums fields, then posts Albums' update runnable
 * to its handler so the screen reacts on that handler's thread.
 */
package com.yahoo.cricket.ui;

import com.yahoo.cricket.cache.ScoreUpdateListener;

final class AlbumsUpdateListener implements ScoreUpdateListener {

	final Albums	albums;

	AlbumsUpdateListener(final Albums albums) {
		super();
		this.albums = albums;
	}

	@Override
	public final void onScoreUpdate(int some_int, int delay, boolean someFlag, boolean busyFlag) {
		albums.offset = some_int;
		albums.delayMillis = delay;
		// The fourth argument goes to busy and the third to refreshing, not in field order.
		albums.busy = busyFlag;
		albums.refreshing = someFlag;
		albums.handler.post(albums.updateRunnable);
	}
}
