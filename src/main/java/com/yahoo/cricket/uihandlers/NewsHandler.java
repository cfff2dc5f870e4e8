/*
 * Pages news items in blocks of iNewsCount (50) on a dedicated Looper thread. Each block is read
 * from a serialized file when one is stored; otherwise it is requested from NewsDatabase, and the
 * fetched block is written back to file. FetchNext, FetchPrev, Pause and Resume are the UI-side
 * controls, forwarding to NewsFetchThread, which posts empty messages to its own Handler; the
 * first FetchNext or FetchPrev only starts the thread, whose run() performs the first load.
 * iNewsItems holds the current block under the NewsHandler monitor, and iNewsIdMap keeps every ID
 * seen so that duplicates from fetches and stored files are dropped. Each finished load reaches
 * the observer through ActionOnDataAvailable, which also moves the paging offset.
 */
package com.yahoo.cricket.uihandlers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.yahoo.cricket.database.NewsDatabase;
import com.yahoo.cricket.model.NewsItem;
import com.yahoo.cricket.modelimpl.NewsInfo;
import com.yahoo.cricket.utils.DirOfContext;
import com.yahoo.cricket.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class NewsHandler
{
    //The news Observer
    public static interface NewsObserver {
        /**
         * aCount is the number of items now in the current list after duplicates are removed,
         * aStatus is the fetch status with 200 meaning success, and the two flags tell whether
         * paging backwards or forwards is allowed.
         */
        void NextNewsItemsAvailable(int aCount, int aStatus, boolean aCanGoPrevious, boolean aCanGoNext );
    };

    private final String TAG = "NewsHandler";
    /**
     * Block n is stored under this name followed by n and ".dat" in the DirOfContext directory.
     */
    private final String NEWS_ITEM_STORE_BASE_FILE = "NowOnYaooNewsBlockStore";
    
    private NewsObserver        iNewsObserver;
    NewsDatabase                iNewsDatabase = new NewsDatabase();
    private ArrayList<NewsInfo> iNewsItems = new ArrayList<NewsInfo>();
    /**
     * Absolute paths of the block files, filled by UpdateNewsIdMap each time the thread starts;
     * RemoveNewsItemFiles deletes exactly these.
     */
    private ArrayList<String>   iNewsItemsStorageFiles;

    private NewsFetchThread     iNewsFetchThread;
    /**
     * Position in the item sequence; it is the next database offset and, divided by iNewsCount,
     * the block file number.
     */
    private int                 iNewsOffset;
    private int                 iNewsCount;
    /**
     * Running total of items handed to the observer, lowered by the purge methods; FetchPrev steps
     * back over it.
     */
    private int                 iNoOfItemsAlreadyAvailable = 0;
    /**
     * With iNewsCount 50 and a multiplier of 1 this is 50, so iMaxNewsItems/iNewsCount is 1 and
     * only block 0 exists.
     */
    private int					iMaxNewsItems;
    /**
     * Used as a set of news IDs; every value put in is null.
     */
    private Map<String, Object>     iNewsIdMap;

    // Public Methods
    public NewsHandler ( NewsObserver aNewsObserver)
    {
        iNewsObserver = aNewsObserver;
        
        this.iNewsOffset = 0;
        this.iNewsCount = 50;
        iMaxNewsItems = iNewsCount * 1;
        iNewsItemsStorageFiles = new ArrayList<String>();
        iNewsIdMap = new HashMap<String, Object>();
    }
    
    /**
     * Called from run() before the first read. For each block index below iMaxNewsItems/iNewsCount
     * it records the block path and, if the file is non-empty and deserializes, adds every stored
     * ID to iNewsIdMap, so fetched items already on file count as duplicates.
     */
    private void UpdateNewsIdMap()
    {
    	File lFile = null;
    	Object lObject;
    	ArrayList<NewsInfo> lNewsInfoList;
    	for (int i=0; i<(iMaxNewsItems/iNewsCount); i++)
    	{
            File mydir = new File(DirOfContext.Instance().MyDir().getAbsolutePath());
            lFile = new File(mydir, NEWS_ITEM_STORE_BASE_FILE+i+".dat");
            iNewsItemsStorageFiles.add(lFile.getAbsolutePath());
			if (lFile != null && lFile.length() > 0)
			{
				lObject = Utils.GetObjectFromFile(lFile.getAbsolutePath());
				if(lObject != null)
				{
					lNewsInfoList = (ArrayList<NewsInfo>)lObject;
					for (int j=0; j<lNewsInfoList.size(); j++)
						iNewsIdMap.put(lNewsInfoList.get(j).GetID(), null);
				}
			}
    	}
    		
    }
    
    /**
     * Returns the stored list for aBlockNum, or null when the block is outside the
     * iMaxNewsItems/iNewsCount range, the file is missing or empty, deserialization gives null, or
     * an exception is thrown (its stack trace is printed).
     */
    private ArrayList<NewsInfo> ReadNewsItemsFromsFile(int aBlockNum)
    {
    	Object lObject;
		File lFile = null;
		if(aBlockNum >= (iMaxNewsItems/iNewsCount))
			return null;
		try{	            
            File mydir = new File(DirOfContext.Instance().MyDir().getAbsolutePath());
            lFile = new File(mydir, NEWS_ITEM_STORE_BASE_FILE+aBlockNum+".dat");
			if (lFile == null || lFile.length() <= 0)
				return null;
			else
			{
				lObject = Utils.GetObjectFromFile(lFile.getAbsolutePath());
				if(lObject != null)
					return (ArrayList<NewsInfo>)lObject;
				else
					return null;
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
    }
    
    /**
     * Only rewinds the offset and empties the current list; iNoOfItemsAlreadyAvailable, the ID map
     * and the block files are left as they are, and nothing is fetched until the next request.
     */
    public void RefreshNewsList() {
    	Reset();
    }
    
    /**
     * Deletes only the paths gathered by UpdateNewsIdMap, so before the fetch thread has started
     * the list is empty and nothing is removed.
     */
    public void RemoveNewsItemFiles()
    {
    	if (iNewsItemsStorageFiles != null) //Store list 
    	{
    		String lFileName;
			for(int i=0; i<iNewsItemsStorageFiles.size(); i++)
			{
				lFileName = iNewsItemsStorageFiles.get(i);
				Utils.DeleteFile(lFileName);
			}
		}
    }

    private void Reset()
    {
        this.iNewsOffset = 0;
        iNewsItems.clear();
    }

    public void StartThread()
    {
        iNewsFetchThread = new NewsFetchThread();
        iNewsFetchThread.start();
    }

    /**
     * Ends the fetch thread's Looper, so a handler dropped with its screen leaves no thread
     * behind.
     */
    public void StopThread()
    {
        // iNewsHandler is only set inside run(), so before the thread reaches that point there is
        // no Looper to quit and the call does nothing.
        if(iNewsFetchThread != null && iNewsFetchThread.iNewsHandler != null)
        {
            iNewsFetchThread.iNewsHandler.getLooper().quit();
        }
    }

    public void Pause()
    {
        if(iNewsFetchThread != null)
        {
            iNewsFetchThread.Pause();
        }
    }

    public void Resume()
    {
        if(iNewsFetchThread != null)
        {
            iNewsFetchThread.Resume();
        }
    }

    /**
     * The first call only starts the thread, whose run() performs the initial load; later calls
     * post a request to it.
     */
    public void FetchNext()
    {
        if(iNewsFetchThread == null)
        {
            StartThread();
        }
        else
        {
            iNewsFetchThread.FetchNext();
        }
    }

    /**
     * As with FetchNext, a call made before the thread exists only starts it, so aIsRefetch has no
     * effect then.
     */
    public void FetchPrev(boolean aIsRefetch)
    {
        if(iNewsFetchThread == null)
        {
            StartThread();
        }
        else
        {
            iNewsFetchThread.FetchPrev(aIsRefetch);
        }
    }

    /**
     * Synchronized on this object, the same monitor the fetch thread holds while replacing
     * iNewsItems; out-of-range positions give null.
     */
    public synchronized NewsItem GetNewsItem(int aPos)
    {
        return ( ((iNewsItems != null) && (aPos < iNewsItems.size()) && (aPos >= 0)) ? iNewsItems.get(aPos) : null );
    }

    /**
     * Delegates without a check, so the fetch thread must already exist, after StartThread or a
     * first FetchNext or FetchPrev.
     */
    public void PurgeItemsAtHead(int aNoOfItems)
    {
        iNewsFetchThread.PurgeItemsAtHead(aNoOfItems);
    }

    public void PurgeItemsAtTail(int aNoOfItems)
    {
        iNewsFetchThread.PurgeItemsAtTail(aNoOfItems);
    }

    /**
     * Orders items oldest first by DateOfItem; the listener reverses the sorted list to get newest
     * first.
     */
    private class NewsComparator implements Comparator<NewsItem>
    {

        @Override
        public int compare(NewsItem aLhs, NewsItem aRhs)
        {
            return  ( aLhs.DateOfItem().compareTo (aRhs.DateOfItem() ) );
        }

    }

    private class NewsFetchThread extends Thread
    {
        private boolean iIsPaused = false;
        private boolean iIsFetchInProgress = false;
        /**
         * True after thread start or FetchNext, false after FetchPrev; ActionOnDataAvailable adds
         * iNoOfItemsAlreadyAvailable back to the offset only when it is false.
         */
        private boolean iIsFetchDirectionOfPrevFetch = false;
        private boolean iCanGoPrevious = false;
        private boolean iCanGoNext = false;

        /**
         * Volatile because run() sets it on the fetch thread while FetchNext, FetchPrev and
         * StopThread read it from the caller's thread.
         */
        volatile Handler iNewsHandler;
        NewsDatabase.NextNewsItemsBlockFetchedListener iNextFetchCompletedListener;

        /**
         * Marks a pause only while a database fetch runs. The listener then discards that result,
         * and Resume posts a new request for the unchanged offset.
         */
        public void Pause()
        {
            if(iIsFetchInProgress)
            {
                iIsPaused = true;
            }
        }

        public void Resume()
        {
            if(iIsPaused)
            {
                iIsPaused = false;
                iNewsHandler.sendEmptyMessage(0);
            }
        }

        /**
         * Clears any pause first, so a paused fetch still in flight is applied when it completes.
         * A new request is posted only when none is running and the Handler exists.
         */
        public void FetchNext()
        {
            iIsPaused = false;

            if(!iIsFetchInProgress && iNewsHandler != null)
            {
                iIsFetchDirectionOfPrevFetch = true;
                iNewsHandler.sendEmptyMessage(0);
            }
        }

        /**
         * Unless refetching, steps back over the items already delivered plus one block. For
         * example, from offset 50 with 50 available, 50 - 50 - 50 = -50, which is clamped to 0 and
         * answered at once with a zero count and no load.
         */
        public void FetchPrev(boolean aIsRefetch)
        {
            iIsFetchDirectionOfPrevFetch = false;
            if(!aIsRefetch)
            {
                //Readjust the points
                iNewsOffset -= (iNoOfItemsAlreadyAvailable);
                iNewsOffset -= (iNewsCount);
            }
            //Need to start at the first block of the list
            if(iNewsOffset < 0)
            {
                iNewsOffset = 0;
                iNewsObserver.NextNewsItemsAvailable(0, 200, false, iCanGoNext); //200 = ok
            }
            else if(iNewsHandler != null)
            {
                iNewsHandler.sendEmptyMessage(0);
            }
        }

        public void PurgeItemsAtHead(int aNoOfItems)
        {
            // Items dropped from the front leave the offset unchanged.
            iNoOfItemsAlreadyAvailable -= aNoOfItems;
        }

        public void PurgeItemsAtTail(int aNoOfItems)
        {
            // Dropping from the tail also pulls the offset back to the first dropped item, so the
            // next forward load starts there.
            iNoOfItemsAlreadyAvailable -= aNoOfItems;
            iNewsOffset -= aNoOfItems;
        }

        /**
         * Receives aCount, the raw block count that moves the offset, while the observer gets
         * lCount, the list size after duplicates are removed. On a first load of 50, offset 0 <=
         * 50 gives no previous; the offset becomes 50, which reaches iMaxNewsItems, so there is no
         * next; available becomes 50 and the observer gets (50, 200, false, false).
         */
        private void ActionOnDataAvailable(int aCount, int aStatus)
        {
            int lCount = iNewsItems.size();
            //Update the navigation state and make the callback
            if(iNewsOffset <= iNewsCount)
                iCanGoPrevious = false;
            else
                iCanGoPrevious = true;
            iNewsOffset += aCount;
            // Reaching iMaxNewsItems, or a loaded block shorter than iNewsCount, turns off the next page.
            if(iNewsOffset >= iMaxNewsItems || (aStatus == 200 && aCount < iNewsCount))
            	iCanGoNext = false;
            else
            	iCanGoNext = true;
            // After a backward load the offset is also advanced by iNoOfItemsAlreadyAvailable,
            // undoing the step FetchPrev made back over those items.
            if(!iIsFetchDirectionOfPrevFetch)
            {
                iNewsOffset += iNoOfItemsAlreadyAvailable;
            }
            iNoOfItemsAlreadyAvailable += lCount;

            iNewsObserver.NextNewsItemsAvailable(lCount, aStatus, iCanGoPrevious, iCanGoNext); //200 = ok
        }
        /**
         * Looper.prepare must come before the Handler is created, because the no-argument Handler
         * binds to the calling thread's Looper. Looper.loop then blocks here handling requests
         * until StopThread quits it.
         */
        public void run()
        {
            Looper.prepare();

            iNextFetchCompletedListener	= new NewsDatabase.NextNewsItemsBlockFetchedListener()
            {
                public void OnFetchingNextNewsItemsBlock(int aStatus, int aCount)
                {
                    // Cleared even when paused so that later requests can start a new fetch; a
                    // paused result is discarded entirely.
                    iIsFetchInProgress = false;
                    if(!iIsPaused)
                    {
                    	synchronized(NewsHandler.this)
                    	{
                    	iNewsItems.clear();
                    	NewsInfo lNewsInfo;
                        // Pulls exactly aCount items from the database in order. An ID already in
                        // iNewsIdMap, from an earlier fetch or a stored file, is logged and
                        // skipped; the others are added and recorded.
                        for(int i = 0; i < aCount; i++)
                        {
                        	lNewsInfo = (NewsInfo) iNewsDatabase.NextNewsInfo();
                        	if (!iNewsIdMap.containsKey(lNewsInfo.GetID()))
                        	{
                        		iNewsItems.add(lNewsInfo);
                        		iNewsIdMap.put(lNewsInfo.GetID(), null);
                        	}
                        	else
                        		Log.i(TAG, "Ignoring duplicate entry with title " +lNewsInfo.Title());
                        }
                        //Sort the entries in the list in the oldest to newest order
                        Collections.sort(iNewsItems, new NewsComparator());
                        Collections.reverse(iNewsItems); // Order to be Newest To Oldest
                    	}
                        
                        // iNewsCount != 0 keeps the division below from throwing. The block number
                        // uses the offset at which this fetch started, since ActionOnDataAvailable
                        // has not moved it yet.
                        if(iNewsItems != null && iNewsCount != 0)
                        {
                        	int lBlockNum = 0;
                        	if(iNewsOffset != 0)
                        		lBlockNum = (iNewsOffset/iNewsCount);
                        	File mydir = new File(DirOfContext.Instance().MyDir().getAbsolutePath());
                            File lFile = new File(mydir, NEWS_ITEM_STORE_BASE_FILE+(lBlockNum)+".dat");
                            // The deduplicated, newest-first list becomes the block file that
                            // later requests for this offset read instead of the database.
                            Utils.WriteObjectToFile(lFile.getAbsolutePath(), iNewsItems);
                        }
                        ActionOnDataAvailable(aCount, aStatus);
                    }
                }
            };

        	iNewsHandler = new Handler()
            {
                @Override
                public void handleMessage(Message msg)
                {
                    //Do what ever needs to be done for the next chunk

                    if(iNewsOffset < iMaxNewsItems)
                    {
                    	//Check for stored blocks or not
                    	int lBlockNum = 0;
                    	// Below iMaxNewsItems the quotient is 0 with the current sizes, for
                    	// example 49/50 = 0.
                    	if (iNewsOffset != 0)
                    		lBlockNum = iNewsOffset/iNewsCount;
                    	ArrayList<NewsInfo> lNewsInfoList = ReadNewsItemsFromsFile(lBlockNum);
                    	if(lNewsInfoList != null && lNewsInfoList.size() > 0)
                    	{
                    		synchronized(NewsHandler.this)
                    		{
                    		// Empties the previous list object before pointing iNewsItems at the
                    		// one read from file.
                    		iNewsItems.clear();
                    		iNewsItems = lNewsInfoList;
                    		}
                    		ActionOnDataAvailable(iNewsItems.size(), 200);
                    	}
                    	else
                    	{
	                        iIsFetchInProgress = true;
	                        iNewsDatabase.FetchNextBlock(iNewsOffset, iNewsCount, iNextFetchCompletedListener);
                    	}
                    }
                    else
                    {
                        // At or past iMaxNewsItems nothing is loaded; the observer gets a zero
                        // count with paging forward disabled.
                        iNewsObserver.NextNewsItemsAvailable(0, 200, iCanGoPrevious, false); //200 = ok
                    }
                }
            };
            UpdateNewsIdMap(); //Update the ID Map with all the IDs already stored on file
            // The first load counts as a forward one.
            iIsFetchDirectionOfPrevFetch = true;
            //Try reading from file
            ArrayList<NewsInfo> lNewsInfoList = ReadNewsItemsFromsFile(0);
            if(lNewsInfoList != null && lNewsInfoList.size() > 0)
            {
            	synchronized(NewsHandler.this)
            	{
            	iNewsItems = lNewsInfoList;
            	}
            	ActionOnDataAvailable(iNewsItems.size(), 200);
            }
            else
            {
	            iIsFetchInProgress = true;
	            iNewsDatabase.FetchNextBlock(iNewsOffset, iNewsCount, iNextFetchCompletedListener);
            }
            
            
            Looper.loop();
        }
    }
}
