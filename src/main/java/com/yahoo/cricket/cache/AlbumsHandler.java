/*
 * Keeps album items in block files in app storage and passes paging requests to a background
 * PageFetchThread. Each block file name is a fixed prefix plus the block index. With blockSize 10
 * and maxItems 20 there are two blocks, 0 and 1. loadBlock reads one block back as a list.
 * indexStoredAlbums records every block path and the ids of the albums already stored. start must
 * run before setPaused, requestBlock, prefetchBlock or refresh, because they use the thread
 * without a null check. stop and cancel do nothing when there is no thread.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.engine.NowonArrayList;
import com.yahoo.cricket.data.PhotoGallery;
import com.yahoo.cricket.modelimpl.AlbumInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class AlbumsHandler {
	
	private final String tag = "AlbumsHandler";
	
    /**
     * Matches the literal prefix that loadBlock and indexStoredAlbums use to build block file
     * names.
     */
    private final String storeNamePrefix = "NowOnYahooAlbumItemsBlockStore";
    
    int blockSize;
    
    int maxItems;
    
    com.yahoo.cricket.database.DataRequester database = new com.yahoo.cricket.database.DataRequester();
    
    private PageFetchThread blockLoader;
    
    NowonArrayList albums = new NowonArrayList();
    
    NowonArrayList blockFiles;
    
    Map albumIds;
    
    ScoreUpdateListener listener;
    
    int loadCount;
    
    public AlbumsHandler(ScoreUpdateListener listener)
    {
        this.listener = listener;
        loadCount = 0;
        blockSize = 10;
        // maxItems is derived from blockSize, so the block count, maxItems / blockSize, stays 2
        // whatever blockSize is.
        maxItems = blockSize * 2;
        blockFiles = new NowonArrayList();
        albumIds = new HashMap();
    }
    
    final NowonArrayList loadBlock(int i)
    {
        // Out-of-range indexes return null without touching storage; with 20 items in blocks of
        // 10, only 0 and 1 get past this check.
        if(i >= maxItems / blockSize)
            return null;
        try
        {
            File appFolder = com.yahoo.cricket.image.AppStorage.getInstance().getStorageDir();
            File blockStore = new File(new File(appFolder.getAbsolutePath()), "NowOnYahooAlbumItemsBlockStore" + i + ".dat");
            // File.length is 0 for a missing file, so a missing block returns null the same way an
            // empty one does.
            if(blockStore.length() > 0L)
            {
                Object obj = com.yahoo.cricket.image.Utils.readObjectFromFile(blockStore.getAbsolutePath());
                // The stored object must be a NowonArrayList; a failed read or cast is caught
                // below and also returns null.
                return (NowonArrayList)obj;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    // Records the path of every block file and the ids of the albums already stored in them
    static void indexStoredAlbums(AlbumsHandler handler)
    {
        for(int i = 0; i < handler.maxItems / handler.blockSize; i++)
        {
            File appFolder = com.yahoo.cricket.image.AppStorage.getInstance().getStorageDir();
            File blockStore = new File(new File(appFolder.getAbsolutePath()), "NowOnYahooAlbumItemsBlockStore" + i + ".dat");
            // The path is recorded even when the file is missing or empty, so blockFiles holds one
            // entry per block index, in index order.
            handler.blockFiles.Add(blockStore.getAbsolutePath());
            if(blockStore.length() > 0L)
            {
                // Unlike in loadBlock, read and cast failures here are not caught and reach the
                // caller.
                Object obj = com.yahoo.cricket.image.Utils.readObjectFromFile(blockStore.getAbsolutePath());
                if(obj != null)
                {
                    NowonArrayList list = (NowonArrayList)obj;
                    for(int index = 0; index < list.Size(); index++)
                    {
                        // albumIds acts as a set, with ids as keys and null values, so a repeated
                        // id keeps one entry. Every stored element must be an AlbumInfo.
                        handler.albumIds.put(((AlbumInfo)list.Get(index)).GetId(), null);
                    }
                }
            }
        }
    }

	
    public final PhotoGallery getItem(int i)
    {
    	
        return (PhotoGallery)albums.Get(i);
    }

    public final void start()
    {
        // Each call creates and starts a new thread and replaces the blockLoader reference.
        blockLoader = new PageFetchThread(this, (byte)0);
        blockLoader.start();
    }

    public final void setPaused(boolean flag)
    {
        blockLoader.fetchPrevious(flag);
    }

    public final void stop()
    {
        if(blockLoader != null)
            blockLoader.requestRefresh();
    }

    public final void requestBlock(int i)
    {
        blockLoader.adjustOffset(i);
    }

    public final void cancel()
    {
        if(blockLoader != null)
            blockLoader.flushRefresh();
    }

    public final void prefetchBlock(int i)
    {
        blockLoader.removeItems(i);
    }

    public final void refresh()
    {
    	blockLoader.fetchNext();
    }
}
