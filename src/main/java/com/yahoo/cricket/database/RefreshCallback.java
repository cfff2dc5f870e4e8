/*
 * Adapter used by ModelRepository.loadSeries that turns a MatchListener finish signal into
 * DoneCallback.onDone. The stored owner is not read by onFinished.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.MatchListener;

final class RefreshCallback implements MatchListener {
	final ModelRepository owner;
	final DoneCallback callback;

	RefreshCallback(ModelRepository inOwner, DoneCallback inCallback) {
		owner = inOwner;
		callback = inCallback;
	}

	@Override
	public final void onFinished() {
		callback.onDone();
	}
}
