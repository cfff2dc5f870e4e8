/*
 * Holds the in-memory news list and the paging counters that a NewsLoaderThread updates as blocks
 * arrive from cached block files or the news database. Callers start the worker through
 * requestMore or refresh, read items by index, and report removed or discarded items so the
 * counters stay in step. Each finished load reaches the NewsUpdateListener. With blockSize 50 and
 * maxCount 50 there is exactly one block, number 0.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.data.NewsItem;
import com.yahoo.cricket.database.NewsLoader;
import com.yahoo.cricket.image.AppStorage;
import com.yahoo.cricket.image.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class NewsHandler {
	public NewsHandler (NewsUpdateListener userListener) {
		pendingCount = 0;
		newsDatabase = new NewsLoader ();
		newsItems = new ArrayList();
		listener = userListener;
		loadedCount = 0;
		blockSize = 50;
		maxCount = blockSize * 1;
		blockFilePaths = new ArrayList();
		knownIds = new HashMap ();
	}
	
	/**
	 * Returns null for any index outside 0 to size minus one instead of throwing.
	 */
	public NewsItem getNewsItem (int index) {
		if((newsItems == null) || (index >= newsItems.size()) || (index < 0))
			return null;
		return (NewsItem)newsItems.get(index);
	}

	public void requestMore () {
		if (worker == null)
			startWorker();
		else
			worker.loadMore();
	}
	
	public void refresh(boolean reset) {
		if (worker == null)
			startWorker();
		else
			worker.resume(reset);
	}
	
	/**
	 * The worker must already exist, so requestMore or refresh has to run first; the same holds
	 * for markItemsDiscarded.
	 */
	public void markItemsRemoved(int removedItems) {
		worker.discard(removedItems);
	}

	public void startWorker() {
		worker = new NewsLoaderThread (this);
		worker.start();
	}
	
	/**
	 * Ends the worker's Looper, so a handler that is dropped leaves no thread behind.
	 */
	public void stopWorker() {
		if (worker != null && worker.uiHandler != null)
			worker.uiHandler.getLooper().quit();
	}
	
	public void markItemsDiscarded (int discardedItemCount) {
		worker.discardItems(discardedItemCount);
	}
	
	/**
	 * Paths are added only when the worker's run starts, so before that nothing is deleted.
	 */
	public void deleteBlockFiles() {
		if (blockFilePaths != null)
			for(int i=0; i<blockFilePaths.size(); ++i) {
				Utils.deleteFile((String)blockFilePaths.get(i));
			}
	}
	
	ArrayList loadBlock (int blockNo) { 
		// maxCount / blockSize is 1, so only block 0 can be read. A missing file has length 0, and
		// any read failure gives null.
		if (blockNo >= (maxCount / blockSize))
			return null;
		
		try {
			File root = new File (AppStorage.getInstance().getStorageDir().getAbsolutePath());
			File currentBlockFile = new File (root, blockStorePrefix + blockNo + ".dat");
			
			if (currentBlockFile.length() > 0) {
				
				Object obj = Utils.readObjectFromFile(currentBlockFile.getAbsolutePath());
				
				return ((ArrayList)obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	private final String tag = "NewsHandler";
	private final String blockStorePrefix = "NowOnYaooNewsBlockStore";
	
	private NewsLoaderThread worker;
	
	NewsUpdateListener listener;
	ArrayList newsItems;
	NewsLoader newsDatabase;
	int loadedCount, blockSize, maxCount, pendingCount;
	ArrayList blockFilePaths;
	/**
	 * Used as a set of IDs already seen; the values stored are null.
	 */
	Map knownIds;
}
