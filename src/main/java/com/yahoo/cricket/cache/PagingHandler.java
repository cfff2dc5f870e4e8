/*
 * Advances a PageFetchThread by one block per message: past the item limit it reports a zero-count
 * update, otherwise it loads the next block and passes its size on, or marks the thread exhausted
 * and requests that range from the database.
 */
package com.yahoo.cricket.cache;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.yahoo.cricket.engine.NowonArrayList;

final class PagingHandler extends Handler {

	final PageFetchThread owner;

	PagingHandler(PageFetchThread owner) {
		this.owner = owner;
	}
	public final void handleMessage(Message msg) {
		if(owner.owner.loadCount >= owner.owner.maxItems)
		{
			Log.w("AlbumsHandler", "FetchNext() given when can not go next");
			owner.owner.listener.onScoreUpdate(0, 200, owner.atStart, false);
			return;
		}
		
		int index = 0;
		if(owner.owner.loadCount != 0)
			index = owner.owner.loadCount/owner.owner.blockSize;
		NowonArrayList albums = owner.owner.loadBlock(index);
		if(albums != null && albums.Size() > 0)
		{
			owner.owner.albums.RemoveAll();
			owner.owner.albums = albums;
			owner.fetchPage(owner.owner.albums.Size(), 200);
		}
		else
		{
			owner.exhausted = true;
			owner.owner.database.requestRange(owner.owner.loadCount, owner.owner.blockSize, owner.loader);
		}
	}
}
