/*
 * Receives the database's answer to a range request, turns it into the current news block, saves
 * that block to its file and hands the count to the worker thread.
 */
package com.yahoo.cricket.cache;

import android.util.Log;

import com.yahoo.cricket.database.NewsRangeCallback;
import com.yahoo.cricket.image.AppStorage;
import com.yahoo.cricket.image.Utils;
import com.yahoo.cricket.modelimpl.NewsInfo;

import java.io.File;
import java.util.Collections;

final class NewsLoadCallback implements NewsRangeCallback {
	final NewsLoaderThread owner;
	
	NewsLoadCallback (NewsLoaderThread owner) {
		this.owner = owner;
	}
	
	@Override
	public void onNewsRangeLoaded(int status, final int count) {
		// loading is cleared first so loadMore can send another request, even when a stop makes
		// this method return early.
		owner.loading = false;
		
		if (owner.stopRequested)	// A stop was requested
			return; 

		NewsInfo news;
		
		owner.owner.newsItems.clear();
		for(int i =0; i< count; i++) {
			news = (NewsInfo) owner.owner.newsDatabase.getNews();
			// IDs already in knownIds, including those read from block files at startup, are
			// logged and skipped.
			if(owner.owner.knownIds.containsKey(news.GetID()) == false) {
				owner.owner.newsItems.add(news);
				owner.owner.knownIds.put(news.GetID(), null);
			}
			else
				Log.i("NewsHandler", "Ignoring duplicate entry with title " + news.Title());
		}

		// Sorting by date and then reversing leaves the newest item first.
		Collections.sort(owner.owner.newsItems, new NewsDateComparator (owner.owner));
		Collections.reverse(owner.owner.newsItems);
		
		if (owner.owner.blockSize != 0) {
			// The block number follows loadedCount: 0 loaded items gives block 0, and 50 gives
			// block 1.
			int blockNo = 0;
			if (owner.owner.loadedCount != 0)
				blockNo = owner.owner.loadedCount/ owner.owner.blockSize;
			
			File root = new File (AppStorage.getInstance().getStorageDir().getAbsolutePath());
			File currentBlockFile = new File (root, "NowOnYaooNewsBlockStore" + blockNo + ".dat");
			
			Utils.saveObjectToFile(currentBlockFile.getAbsolutePath(), (Object)owner.owner.newsItems);
		}
		
		// count is the number the database reported, with skipped duplicates included.
		owner.onBlockLoaded (count, status);
	}
}
