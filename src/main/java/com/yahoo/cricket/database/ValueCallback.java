/*
 * Adapter used by ModelRepository.loadAlbums that passes album results on to
 * IndexCallback.onIndexLoaded.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.AlbumCountListener;

final class ValueCallback implements AlbumCountListener {
	final ModelRepository owner;
	final IndexCallback callback;

	ValueCallback(ModelRepository inOwner, IndexCallback inCallback) {
		owner = inOwner;
		callback = inCallback;
	}

	/**
	 * Only the index reaches the caller; num is not passed on.
	 */
	@Override
	public final void onResult(int num, int index) {
		callback.onIndexLoaded(index);
	}
}
