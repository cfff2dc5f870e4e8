/*
 * Runs news loading on its own Looper thread. run records the block file paths and seeds knownIds
 * from saved blocks, then loads block 0 from file or database before looping on messages. Later
 * loads arrive through loadMore or resume as messages to NewsLoaderHandler. Both paths end in
 * onBlockLoaded, which moves the shared counters in NewsHandler and notifies the listener.
 */
package com.yahoo.cricket.cache;

import android.os.Handler;
import android.os.Looper;

import com.yahoo.cricket.database.NewsRangeCallback;
import com.yahoo.cricket.image.AppStorage;
import com.yahoo.cricket.image.Utils;
import com.yahoo.cricket.modelimpl.NewsInfo;

import java.io.File;
import java.util.ArrayList;

final class NewsLoaderThread extends Thread {
	final NewsHandler owner;
	/**
	 * loading is true while a database request is outstanding; endReached and partialLoad hold the
	 * last flags sent to the listener.
	 */
	boolean stopRequested = false, loading = false, endReached = false;
	private boolean initialized = false, partialLoad = false;
	
	NewsLoaderThread (NewsHandler owner) {
		super();
		
		this.owner = owner;
	}
	
	public void loadMore() {
		stopRequested = false;
		// Before run has made the handler, the first load is still to come.
		if (loading == false && uiHandler != null) {
			initialized = true;
			uiHandler.sendEmptyMessage(0);
		}
	}
	
	public void discard (int itemCountToDiscard) {
		owner.pendingCount -= itemCountToDiscard;
	}
	
	/**
	 * Without reset, loadedCount steps back by pendingCount and by one block. Example: loadedCount
	 * 50 with pendingCount 50 gives -50, which is clamped to 0 and reported to the listener, and
	 * no message is sent.
	 */
	public void resume (boolean reset) {
		initialized = false;
		if (reset == false) {
			owner.loadedCount -= owner.pendingCount;
			owner.loadedCount -= owner.blockSize;
		}
		
		if (owner.loadedCount < 0) {
			owner.loadedCount = 0;
			owner.listener.onItemsUpdated(0, 200, false, partialLoad);
		}
		else if (uiHandler != null)
			uiHandler.sendEmptyMessage(0);
	}
	
	public void discardItems (int itemCountToDiscard) {
		owner.pendingCount -= itemCountToDiscard;
		owner.loadedCount -= itemCountToDiscard;
	}
	
	/**
	 * volatile because run assigns it on this thread while loadMore and resume read it from the
	 * caller's thread.
	 */
	volatile Handler uiHandler;
	
	@Override
	public void run() {
		// prepare must come before the handler is made, because the no-argument Handler
		// constructor binds to this thread's Looper.
		Looper.prepare();
		
		loadCallback = new NewsLoadCallback(this);
		uiHandler = new NewsLoaderHandler (this);
		
		int i=0;
		for (i=0; i<(owner.maxCount / owner.blockSize) ; ++i) {
			File root = new File (AppStorage.getInstance().getStorageDir().getAbsolutePath());
			File currentBlockFile = new File (root, "NowOnYaooNewsBlockStore" + i + ".dat");
			
			owner.blockFilePaths.add(currentBlockFile.getAbsolutePath());
			
			if (currentBlockFile.length() > 0) {
				
				Object obj = Utils.readObjectFromFile(currentBlockFile.getAbsolutePath());
				
				if (obj != null) {
					ArrayList items = ((ArrayList)obj);
					
					for (int j=0; j<items.size(); ++j)
						owner.knownIds.put(((NewsInfo)items.get(j)).GetID(), null);
				}
			}
		}
		
		initialized = true;
		ArrayList items = owner.loadBlock(0);
		if ((items != null) && (items.size() > 0)) {
			owner.newsItems = items;
			onBlockLoaded(owner.newsItems.size(), 200);
		}
		else {
			loading = true;
			owner.newsDatabase.loadNewsRange (owner.loadedCount, owner.blockSize, loadCallback);
		}

		// Blocks until the Looper is quit, as stopWorker does.
		Looper.loop();
	}
	
	final void onBlockLoaded (int newItemCount, int status) {
		int previousNewsCount = owner.newsItems.size();

		// endReached uses loadedCount before the add and is true only when more than one block was
		// already counted.
		if (owner.loadedCount <= owner.blockSize)
			endReached = false;
		else
			endReached = true;
		// Example: a first load of 50 items moves loadedCount from 0 to 50 with endReached and
		// partialLoad both false, and adds 50 to pendingCount.
		owner.loadedCount += newItemCount;
		
		if (owner.loadedCount == owner.maxCount)
			partialLoad = false;
		else
			partialLoad = true;
		
		// After resume, initialized stays false until loadMore runs, so pendingCount is added back
		// into loadedCount.
		if (initialized == false)
			owner.loadedCount += owner.pendingCount;
		owner.pendingCount += previousNewsCount;
		
		owner.listener.onItemsUpdated(previousNewsCount, status, endReached, partialLoad);
	}
	
	NewsRangeCallback loadCallback;
}
