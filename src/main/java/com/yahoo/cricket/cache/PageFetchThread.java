/*
 * Background thread with its own Looper that pages item blocks for an AlbumsHandler. run builds
 * the load callback and PagingHandler, indexes stored items and tries the first stored block. If
 * that block is empty, run marks the thread exhausted and asks the database for a range instead.
 * Later paging calls post an empty message so the work runs on this thread. fetchPage advances the
 * owner's loadCount and this thread's offset and reports flags to the owner's listener. handler is
 * null until run starts, so paging calls must come after that.
 */
package com.yahoo.cricket.cache;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yahoo.cricket.database.PageCallback;
import com.yahoo.cricket.engine.NowonArrayList;

final class PageFetchThread extends Thread
{
    boolean refreshPending;
    private int offset;
    PageCallback loader;
    boolean exhausted;
    private boolean fetching;
    boolean atStart;
    private boolean atEnd;
    final AlbumsHandler owner;
    Handler handler;

    private PageFetchThread(AlbumsHandler albumshandler)
    {
        super();
        refreshPending = false;
        offset = 0;
        exhausted = false;
        fetching = false;
        atStart = false;
        atEnd = false;
        owner = albumshandler;
    }

    /**
     * j is the status passed through, and the listener gets the album list's size rather than i.
     * Example: blockSize 20, maxItems 50, loadCount 20, i 20 gives atStart false, loadCount 40 and
     * atEnd true. When not fetching, loadCount also grows by the offset before the offset grows by
     * k.
     */
    final void fetchPage(int i, int j)
    {        
        int k;
        k = owner.albums.Size();        
        if (owner.loadCount <= owner.blockSize)
        {
            atStart = false;
        } else
        {
            atStart = true;
        }
        owner.loadCount += i;
        if (owner.loadCount == owner.maxItems)
        {
            atEnd = false;
        } else
        {
            atEnd = true;
        }
        if(!fetching)
        	owner.loadCount += offset;
        offset += k;
        owner.listener.onScoreUpdate(k, j, atStart, atEnd);
        
    }

    /**
     * Only remembered once exhausted; flushRefresh posts it later and fetchNext discards it.
     */
    public final void requestRefresh()
    {
        if (exhausted)
            refreshPending = true;
    }

    /**
     * Unless flag is set, rewinds loadCount by the offset and one block. A result below zero is
     * clamped to 0 and reported as an empty page with status 200, and no load is posted.
     */
    public final void fetchPrevious(boolean flag)
    {
        fetching = false;
        if (!flag)
        {
            owner.loadCount = owner.loadCount - offset;        	
            owner.loadCount = owner.loadCount - owner.blockSize;
        }
        if (owner.loadCount < 0)
        {
        	owner.loadCount = 0;
        	Log.w("AlbumsHandler", "FetchPrev() given when can not go previous");        	
            owner.listener.onScoreUpdate(0, 200, false, atEnd);
        } else
        {
            handler.sendEmptyMessage(0);
        }
    }

    public final void flushRefresh()
    {
        if (refreshPending)
        {
            refreshPending = false;
            handler.sendEmptyMessage(0);
        }
    }

    public final void adjustOffset(int i)
    {
        offset = offset - i;
    }

    /**
     * Keeps offset and loadCount in step when i items are dropped.
     */
    public final void removeItems(int i)
    {
        offset = offset - i;
        owner.loadCount = owner.loadCount - i;
    }

    /**
     * Once exhausted, only the pending refresh is cleared and no load is posted.
     */
    public final void fetchNext()
    {
        refreshPending = false;
        if (!exhausted)
        {                                    
        	fetching = true;                   
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public final void run()
    {
        // A Looper must exist on this thread before the Handler is created, and Looper.loop then
        // blocks to serve its messages.
        Looper.prepare();
        loader = new AlbumsLoadCallback(this);
        handler = new PagingHandler(this);        
        AlbumsHandler.indexStoredAlbums(owner);
        fetching = true;
        NowonArrayList arraylist = owner.loadBlock(0);
        if (arraylist != null && arraylist.Size() > 0)
        {
        	owner.albums = arraylist;            
        	fetchPage(owner.albums.Size(), 200);
        } else
        {
            exhausted = true;
            owner.database.requestRange(owner.loadCount, owner.blockSize, loader);
        }
        Looper.loop();
    }

    PageFetchThread(AlbumsHandler albumshandler, byte byte0)
    {
        this(albumshandler);
    }
}
