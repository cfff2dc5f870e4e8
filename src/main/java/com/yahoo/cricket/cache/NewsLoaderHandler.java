/*
 * Handles each load message on the worker thread's Looper. It serves the next block from its cache
 * file when one exists and otherwise asks the news database for that range.
 */
package com.yahoo.cricket.cache;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class NewsLoaderHandler extends Handler {
	final NewsLoaderThread owner;
	
	NewsLoaderHandler (NewsLoaderThread owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void handleMessage (Message message)
	{
		// With loadedCount 0 this reads block 0. Once loadedCount reaches maxCount, 50, the
		// listener is told that no items were added.
		if ((owner.owner.loadedCount) < owner.owner.maxCount) {
			int blockNo = 0;
			if (owner.owner.loadedCount != 0)
				blockNo = owner.owner.loadedCount / owner.owner.blockSize;
			
			ArrayList items = owner.owner.loadBlock(blockNo);
			if ((items != null) && (items.size() > 0)) {
				owner.owner.newsItems.clear();
				owner.owner.newsItems = items;
				owner.onBlockLoaded(owner.owner.newsItems.size(), 200);
			}
			else {
				owner.loading = true;
				owner.owner.newsDatabase.loadNewsRange (owner.owner.loadedCount, owner.owner.blockSize, owner.loadCallback);
			}
		}
		else { // no more blocks to load
			owner.owner.listener.onItemsUpdated(0, 200, owner.endReached, false);
		}
	}
}
