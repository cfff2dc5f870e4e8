/*
 * Drives a match's full-commentary screen, one innings at a time, and optionally refreshes the
 * innings being played live on a timer. A single shared handler keeps the match, the selected
 * innings and an InningsCommentary, which lazily builds one list each for all balls, wickets,
 * fours and sixes. Each list is a BaseInningsCommentary subclass that asks FullCommentaryDatabase
 * for blocks of overs, reads the returned items into a vector, moves its over offsets forward or
 * backward, and then calls the caller's listener. Callers must call CreateInstance, then
 * SetInningsNum, before getCommentary; the timer path also needs SetObserver so that each refresh
 * can report back and re-arm the timer.
 */
package com.yahoo.cricket.uihandlers;

import android.util.Log;

import com.yahoo.cricket.database.FullCommentaryDatabase;
import com.yahoo.cricket.engine.YahooCricketEngine;
import com.yahoo.cricket.model.CommentaryItem;
import com.yahoo.cricket.model.YahooCricketEngineModel;
import com.yahoo.cricket.modelimpl.MatchInfo;
import com.yahoo.cricket.serviceprovider.FullCommentaryServiceProvider.CommentaryOversAvailableListener;
import com.yahoo.cricket.serviceprovider.FullCommentaryServiceProvider.FullCommentaryServiceListener;
import com.yahoo.cricket.utils.NowOnTimer;

import java.util.Vector;

public class FullCommentaryHandler
{	
	/**
	 * Shared instance handed out by GetInstance; each CreateInstance call replaces it, so code
	 * holding the old reference keeps talking to the previous match.
	 */
	static FullCommentaryHandler 	iSelf;
	private MatchInfo 			iMatchObject;
	/**
	 * Fixed in the constructor from the match's live flag and not updated afterwards, so a match
	 * that ends while the handler exists still counts as live here.
	 */
	boolean 					iIsLiveMatch;	
	
	private FullCommentaryObserver iObserver;
	/**
	 * Refresh timer for the live innings; it is null until CreateTimer runs and is set back to
	 * null by CancelTimer.
	 */
	NowOnTimer 					iTimer;
	/**
	 * Innings currently selected by the UI, compared against the match's current innings to decide
	 * whether auto-refresh applies.
	 */
	int 						iInningsNum;
	private InningsCommentary 			iInnings;
	/**
	 * Last list returned by getCommentary; it is kept across calls, so an unrecognised selection
	 * id returns the previous list.
	 */
	private BaseInningsCommentary 		iCurList;
	/**
	 * Set once SetInningsNum selects the live innings of a live match; StartTimer does nothing
	 * while it is false.
	 */
	boolean 					iAutoRefresh = false;;
	
	/**
	 * Selection ids accepted by getCommentary, one for each of the four lists in
	 * InningsCommentary.
	 */
	final static int EAllCommentary = 0;
	final static int EWicketCommentary = 1;
	final static int EFoursCommentary = 2;
	final static int ESixesCommentary = 3;
				
	/**
	 * The match object must be non-null here, because IsLiveMatch is called on it before any
	 * check.
	 */
	private FullCommentaryHandler(MatchInfo aMatchObject)
	{
		iMatchObject = aMatchObject;
		iIsLiveMatch = false;
		if (iMatchObject.IsLiveMatch() && iTimer == null)
		    iIsLiveMatch = true;
	}
	/**
	 * Returns null until CreateInstance has been called at least once.
	 */
	public static FullCommentaryHandler GetInstance()
	{
		return iSelf;
	}
	
	/**
	 * Replaces any earlier instance without cancelling its timer, so callers should call
	 * CancelTimer on the old handler first.
	 */
	public static FullCommentaryHandler CreateInstance(MatchInfo aMatchObject)
	{
		iSelf = new FullCommentaryHandler(aMatchObject);
		return iSelf;
	}

	
	public boolean IsLiveMatch()
	{
	    return iIsLiveMatch;
	}
	
	/**
	 * True when the selected innings equals the match's total innings count; for example, with 3
	 * innings played, selecting innings 3 is live.
	 */
	public boolean IsLiveInnings()
	{
	    return (iInningsNum == iMatchObject.TotalInnings());
	}
	
	
	/**
	 * Stores the observer and immediately pushes the match heading, venue and status to it;
	 * passing null clears the observer without pushing anything.
	 */
	public void SetObserver(FullCommentaryObserver aObserver)
	{
		iObserver = aObserver;
        
		if(iMatchObject != null && iObserver != null)
		{
			String aMatchType = iMatchObject.GetMatchNumber();
			YahooCricketEngineModel.EMatchFormat lMatchFormat = iMatchObject.GetMatchFormat();
			
			// The format code picks a suffix: 0 appends " ODI", 1 " Test" and 2 " T20", while any
			// other code leaves the match number as it is.
			if(lMatchFormat.GetFormat() == 0)
				aMatchType+=" ODI";
			else if(lMatchFormat.GetFormat() == 1)
				aMatchType+=" Test";
			else if(lMatchFormat.GetFormat() == 2)
				aMatchType+=" T20";
			
			String aVenue = iMatchObject.GetLocation();
			String aMatchStatus = iMatchObject.Status();
			
			iObserver.SetMatchStatus(aMatchType, aVenue, aMatchStatus);
		}
	}
	
	/**
	 * Selects an innings and builds a fresh InningsCommentary for it, which drops every list
	 * cached for the previously selected innings.
	 */
	public void SetInningsNum(int aInngsNum)
	{
		iInningsNum = aInngsNum;
	
		if(iMatchObject != null)
		{
		    // Auto-refresh is switched on only when the match is live and the selected innings
		    // equals the match's current innings; choosing an older innings leaves the previous
		    // flag and timer as they were.
		    if(iIsLiveMatch && iMatchObject.CurInnings().InngsNum() == aInngsNum)
	        {
		        iAutoRefresh = true;
                // Only builds the timer; StartTimer must still be called for any refresh to run.
                CreateTimer();
	        }
	        
			iInnings = null;
			// The new innings object creates no lists yet; each list is created and initialised on
			// its first getter call.
			iInnings = new InningsCommentary(iMatchObject.MatchId(), aInngsNum);
		}
	}
	
	/**
	 * Builds a timer whose completion refreshes the latest over of the all-balls list; the timer
	 * is stopped while that request is pending and restarted from the response, so refreshes never
	 * overlap.
	 */
	private void CreateTimer()
    {
        NowOnTimer.NowOnTimerEventListener lListener =
            new NowOnTimer.NowOnTimerEventListener()
            {
                @Override
                public void OnTimerComplete(int aError)
                {
                    // Runs when a refresh response arrives; it closes the observer's progress,
                    // reports the item and over counts, and re-arms the timer at the engine's
                    // configured refresh rate.
                    OverCommentaryListener lCommentaryListener = new OverCommentaryListener()
                    {
                        
                        @Override
                        public void OverCommentaryUpdateAvailable(int aStatus, int aBallcount, int aOverCount)
                        {
                            if(iObserver != null)
                            {
                                // EndProgress comes before the list update so the progress shown
                                // by StartProgress in the timer callback is closed before the UI
                                // redraws.
                                iObserver.EndProgress();
                                iObserver.CommentaryListAvailable(aBallcount, aOverCount);
                              
                                // Start the timer to refresh after sometime
                                if(iTimer != null)
                                    iTimer.Start(YahooCricketEngine.GetEngineInstance().Settings().RefreshRateInMillisecs());
                            }
                        }
                    };
                    
                  
                    // Check to see if we should be getting commentary updates at all
                    if(iInnings.getBallsCommentaryList() != null)
                    {
                        // Progress is shown only when an observer is set; without one, the refresh
                        // still runs but its response is ignored and the timer is not restarted.
                        if(iObserver != null)
                            iObserver.StartProgress();  
                    
                        // Stop the timer while we get update and then restart after updates arrive
                        if(iTimer != null)
                            iTimer.Stop();
                        
                        // Targets the list that getCommentary returns for EAllCommentary, so the
                        // refresh updates the same list the all-balls view is reading.
                        iInnings.getBallsCommentaryList().RefreshThisOver(lCommentaryListener);
                    }
                }
            };
            
            // Any timer already held is replaced without being cancelled, so CancelTimer should
            // run before a second CreateTimer.
            iTimer = new NowOnTimer(lListener);
            
        
    }
	
	/**
	 * Applies the same live-innings check as SetInningsNum before starting, so a handler that
	 * later switches to an older innings never schedules a refresh; a cancelled timer is built
	 * again here.
	 */
	public void StartTimer()
    {
        if(iAutoRefresh && iIsLiveMatch && iMatchObject.CurInnings().InngsNum() == iInningsNum)
        {
            if(iTimer == null)
                CreateTimer();
            
            // Start the timer to refresh after sometime
            iTimer.Start(YahooCricketEngine.GetEngineInstance().Settings().RefreshRateInMillisecs());
        }
  
    }
	
	
	/**
	 * Cancels and stops the timer, then drops it; StartTimer can later rebuild it while
	 * auto-refresh remains on.
	 */
	public void CancelTimer()
    {
        if(iTimer != null)
        {
            iTimer.Cancel();
            iTimer.Stop();
        }
        iTimer = null;
        
    }
	
	/**
	 * Requires SetInningsNum to have run, because iInnings is used without a null check; each case
	 * creates its list on first use and returns the cached list after that.
	 */
	public BaseInningsCommentary getCommentary(int aSelectedId)
	{
		switch(aSelectedId)
		{
			case EAllCommentary: 
				iCurList = iInnings.getBallsCommentaryList();
				break;
			
			case EWicketCommentary:
				iCurList = iInnings.getWicketsCommentaryList();
				break;
			case EFoursCommentary:
				iCurList = iInnings.getFoursCommentaryList();
				break;
			case ESixesCommentary:
				Log.d("FullCommentaryHandler", "Sixes com");
				iCurList = iInnings.getSixCommentaryList();
				break;
		}
		
		return iCurList;
	}
	
	/**
	 * Returns the innings built by the last SetInningsNum call; the argument plays no part in the
	 * lookup.
	 */
	public InningsCommentary getInningsCommentary(int aInningsNum)
	{		
		return iInnings;
	}	
	
	
	/**
	 * Holds the four commentary lists for one match and innings; each getter creates its list and
	 * runs Init the first time, so every list it returns is ready to fetch.
	 */
	public class InningsCommentary
	{
		InningsCommentary(int aMatchID, int aInningsNum)
		{
			iMatchId = aMatchID;			
			iInningsNum = aInningsNum;
		}
		int iMatchId;
		int iInningsNum;
		BaseInningsCommentary iBallsCommentary;
		BaseInningsCommentary iFoursCommentary;
		BaseInningsCommentary iSixCommentary;
		BaseInningsCommentary iWicketsCommentary;

		public BaseInningsCommentary getBallsCommentaryList()
		{
			if(iBallsCommentary == null)
			{
				// The all-balls view is served by InningsFullCommentary, so the timer refresh and
				// the EAllCommentary selection both use this full-commentary variant.
				iBallsCommentary = new InningsFullCommentary(iMatchId, iInningsNum);
				iBallsCommentary.Init();
			}
			return iBallsCommentary;
		}
		
		public BaseInningsCommentary getFoursCommentaryList()
		{
			if(iFoursCommentary == null)
			{
				iFoursCommentary = new InningsFoursCommentary(iMatchId, iInningsNum);
				iFoursCommentary.Init();
			}
			return iFoursCommentary;
		}
		
		public BaseInningsCommentary getSixCommentaryList()
		{
			if(iSixCommentary == null)
			{
				iSixCommentary = new InningsSixesCommentary(iMatchId, iInningsNum);
				iSixCommentary.Init();
			}
			return iSixCommentary;
		}
		
		public BaseInningsCommentary getWicketsCommentaryList()
		{
			if(iWicketsCommentary == null)
			{
				iWicketsCommentary = new InningsWicketsCommentary(iMatchId, iInningsNum);
				iWicketsCommentary.Init();
			}
			
			return iWicketsCommentary;
		}
		
	}
	
	
	
	
	/**
	 * Paging state shared by the four list kinds: a database helper, the most recent batch of
	 * items, and over offsets for the next older and next newer blocks. Subclasses differ only in
	 * which database calls they make, and each response passes through one of the protected
	 * Add/Prepend/Append methods here, which update the offsets and then notify the caller.
	 */
	public static abstract class BaseInningsCommentary
	{
		/**
		 * Created in Init and answers one request at a time; after each response its items are
		 * read in order with NextCommentaryInfo or NextOverNum.
		 */
		FullCommentaryDatabase iFullCommentaryDB;
		/**
		 * Holds only the batch from the latest fetch, because each handler clears it first;
		 * callers read it with GetCommentaryItemForFetch before starting another fetch.
		 */
		Vector iCommentaryVector;
		/**
		 * Holds the batch from the latest refresh of the current over and is kept apart from
		 * iCommentaryVector, so a refresh does not overwrite a page of older items the UI is still
		 * reading.
		 */
		Vector iRefreshVector;
		/**
		 * Over numbers that have a fours, sixes or wickets entry; created on the first overs
		 * response and cleared again on later ones.
		 */
		Vector iOversList;
		int iMatchId;
		int iInning;
		/**
		 * Items reported by the latest next, previous or one-over fetch, as returned by
		 * GetNoofNewItemsAddedWhileFetching.
		 */
		int iNewItemsAdded;
		/**
		 * Items read by the latest refresh of the current over, as returned by
		 * GetNoofNewItemsAddedWhileRefreshing.
		 */
		int iNewFreshItemsAdded;
		/**
		 * True while a database request is outstanding; every fetch method returns early while it
		 * is set, and every response callback drops its result once it has been cleared, which is
		 * how CancelFetch discards late answers.
		 */
		boolean iFetchGiven;
		/**
		 * Over number seen by the previous refresh, with -1 meaning none yet; it persists across
		 * Init calls, so a restarted list still compares against the last refresh.
		 */
		int iPrevOver = -1;
		
		
		 /* 
	     * Offsets are the over number denoting the starting over number for the block of data.
	     * 
	     * Count is the no. of overs in the block of overs considered. 
	     */
	    int iOverOffsetForNextBlock;			// The first over we need for the next block
	    int iOverOffsetForPrevBlock;			// The first over we need for the prev block
	    int iOverCountForNextBlock;			    // Total no. of overs to fetch, starting offset
	    int iOverCountForPrevBlock;             // Total no. of overs to fetch starting offset 
	    /**
	     * Overs currently held for the list; it is the gap between this and the next-block offset
	     * that locates the previous block.
	     */
	    int iTotalNoOfOversAvailable;			// cumulative oversAvailable for the listing
	    
	    /**
	     * Largest number of overs requested by one previous-block fetch and the starting count for
	     * next-block fetches.
	     */
	    static final int MAXOVERSTOFETCH = 5;
	        
		public BaseInningsCommentary(int aMatchId, int aInning)
		{
			iMatchId = aMatchId;
			iInning = aInning;
			iFetchGiven=false;
		}
		
		/**
		 * Resets the list to its first page: both offsets at 1, a next block of 5 overs, no
		 * previous block, and new database and vectors. It must run before any fetch, since the
		 * fetch methods use the database and vectors without null checks.
		 */
		public void Init()
		{
		    iNewItemsAdded = 0;
		    iNewFreshItemsAdded = 0;
			iFullCommentaryDB =  new FullCommentaryDatabase();
			iCommentaryVector = new Vector();   
			iRefreshVector = new Vector();
			iOverOffsetForNextBlock = 1;
			iOverOffsetForPrevBlock = 1;
			iOverCountForNextBlock = MAXOVERSTOFETCH;
			iOverCountForPrevBlock = 0;
			iTotalNoOfOversAvailable = 0;
		}
		
		/**
		 * Starts again from the first block by calling Init and then fetching the next block, and
		 * turns the fetch response into an over-commentary callback; if a request is still marked
		 * outstanding, the fetch is skipped and the listener never fires.
		 */
		public void StartCommentary(final OverCommentaryListener aListener)
    	{
		    Init();
			FetchNextCommentaryItems(new FullCommentaryServiceListener()
            {
                @Override
                public void FullCommentaryQueryResponseAvailable (int aStatus, int aCommentaryCount, int aOverCount)
                {
                    aListener.OverCommentaryUpdateAvailable(aStatus, aCommentaryCount, aOverCount);        
                }
            });
    		
        			
    	}
		
		public void StopCommentary()
		{
			
		}
		
		
		
		public  abstract void FetchNextCommentaryItems(FullCommentaryServiceListener aFullCommentaryServiceListener);
		
		public  abstract void FetchPrevCommentaryItems(FullCommentaryServiceListener aFullCommentaryServiceListener);
		
		
		public  abstract void RefreshThisOver(final OverCommentaryListener aListener);
		
		public  abstract void FetchCommentaryOvers(FullCommentaryServiceListener aCommentaryOversAvailableListener);
		
		public  abstract void FetchOneOverCommentary(int OverNum,FullCommentaryServiceListener aFullCommentaryServiceListener);
		
		/**
		 * Handles a response to a previous-block fetch. It replaces the batch, adds the returned
		 * overs to the running total, and computes where the following previous block starts from
		 * the next-block offset minus the total held, clamped to at least over 1 and at most five
		 * overs.
		 */
		protected  void PrependCommentaryItems(int aStatus, int aCommentaryItemCount,  int aOverCount, final FullCommentaryServiceListener aFullCommentaryServiceListener)

		{
			iCommentaryVector.clear();
			
			for(int i=0;i<aCommentaryItemCount;i++)
			{
				// Items the database returns as null are skipped, so the vector can be shorter
				// than the count reported to the listener.
				CommentaryItem lItem = (CommentaryItem)iFullCommentaryDB.NextCommentaryInfo();
				if(lItem!= null)
					iCommentaryVector.add(lItem);
			}
			
			// Process oversAvailable, offsets and counts for future fetches
	        iNewItemsAdded = aCommentaryItemCount;
	        // Overs from the older block now count as held, which moves the next previous block
	        // further back.
	        iTotalNoOfOversAvailable+=aOverCount;
	        
	        // Example: next offset 21 with 5 overs held gives 16, which is above 5, so the next
	        // previous fetch takes 5 overs from offset 11; next offset 9 with 5 held gives 4, so
	        // it takes 3 overs from offset 1; 11 with 10 held gives 1, which leaves no previous
	        // block.
	        iOverOffsetForPrevBlock = iOverOffsetForNextBlock-iTotalNoOfOversAvailable;
	        
	        // reset offset if it has gone below first over
	        if(iOverOffsetForPrevBlock <= 1)
	        {
	            iOverOffsetForPrevBlock = 1;
	            iOverCountForPrevBlock = 0;
	        }
	        else if(iOverOffsetForPrevBlock <= MAXOVERSTOFETCH)
	        {
	            iOverCountForPrevBlock = iOverOffsetForPrevBlock-1;
                iOverOffsetForPrevBlock = 1;
	        }
	        else if(iOverOffsetForPrevBlock>MAXOVERSTOFETCH)
	        {
	            iOverCountForPrevBlock = MAXOVERSTOFETCH;
	            iOverOffsetForPrevBlock = iOverOffsetForPrevBlock-MAXOVERSTOFETCH;
	        }
	        
	               
			// Cleared before the listener runs, so the listener can start the next fetch straight
			// away.
			iFetchGiven = false;
			
			// signal back UI handler for response
    		aFullCommentaryServiceListener.FullCommentaryQueryResponseAvailable(aStatus, aCommentaryItemCount, aOverCount);
		}
		
		
	    /**
	     * Handles a response to a next-block fetch: it replaces the batch and advances the next
	     * offset by the overs actually returned, so a short block leaves the next fetch starting
	     * right after it.
	     */
	    protected  void AppendCommentaryItems(int aStatus, int aCommentaryItemCount, int aOverCount,
	            final FullCommentaryServiceListener aFullCommentaryServiceListener)
	    {
	        iCommentaryVector.clear();
	      
	        for(int i=0;i<aCommentaryItemCount;i++)
	        {
	            CommentaryItem lItem = (CommentaryItem)iFullCommentaryDB.NextCommentaryInfo();
	            if(lItem!= null)
	                iCommentaryVector.add(lItem);
	        }
	        
	        iNewItemsAdded = aCommentaryItemCount;
	        // Example: offset 1 with a 5-over block that returns 5 overs moves the next fetch to
	        // offset 6, and the total held becomes 5.
	        iOverOffsetForNextBlock += aOverCount;      //Go to next block
	        iTotalNoOfOversAvailable += aOverCount;
	            
	        iFetchGiven = false;
	        // signal back UI handler for response
	        aFullCommentaryServiceListener.FullCommentaryQueryResponseAvailable(aStatus,
	                aCommentaryItemCount, aOverCount);
	    }
	    
	    
	    /**
	     * Handles a one-over response without touching any offset or the over total, so fetching a
	     * single over never shifts the paging window.
	     */
	    protected void AddOneOverCommentary(int aStatus, int aCommentaryItemCount, int aOverCount,
	            final FullCommentaryServiceListener aFullCommentaryServiceListener)
	    {
	        iCommentaryVector.clear();
	        for(int i=0;i<aCommentaryItemCount;i++)
	        {
	            CommentaryItem lItem = (CommentaryItem)iFullCommentaryDB.NextCommentaryInfo();
	            if(lItem!= null)
	                iCommentaryVector.add(lItem);
	        }
	            
	        // Counts the items actually read here, unlike the block handlers, which store the
	        // count the database reported.
	        iNewItemsAdded = iCommentaryVector.size();
	        
	        iFetchGiven = false;
	       
	        aFullCommentaryServiceListener.FullCommentaryQueryResponseAvailable(aStatus, aCommentaryItemCount, aOverCount);
	    }
		
		
		 /**
		  * Handles a refresh of offset 1 with a count of 1. When the returned over equals the
		  * previous refresh's over, or is one after it, the paging state is reset around that over
		  * and the listener gets the new items; a larger jump or a step backward reloads the list
		  * from the start through StartCommentary.
		  */
		 protected void AddOrReplaceLatestOverCommentary(int aStatus, int aCommentaryItemCount, int aOverCount,
		            final OverCommentaryListener aListener)
	        {
	            iRefreshVector.clear();
	            for(int i=0;i<aCommentaryItemCount;i++)
	            {
	                CommentaryItem lItem = (CommentaryItem)iFullCommentaryDB.NextCommentaryInfo();
	                if(lItem!= null)
	                    iRefreshVector.add(lItem);
	            }
	                
	            iNewFreshItemsAdded = iRefreshVector.size();
	            

	            if(iRefreshVector.size()>0)
	            {
	                // The first refreshed item decides the over number for the whole batch.
	                int lCurrentOver = ((CommentaryItem)iRefreshVector.get(0)).getOverNum();
	                
	                // On the first refresh there is nothing to compare against, so the current
	                // over becomes its own reference and the difference below is 0.
	                if(iPrevOver==-1)
	                    iPrevOver = lCurrentOver;
	                
	                //oversAvailable is one for overrefresh set.
	                iTotalNoOfOversAvailable = 1;
	                // Process oversAvailable, offsets and counts for future fetches
	                int diff = lCurrentOver - iPrevOver;
	                // Stored before the branches so the next refresh compares against this over
	                // even when the list is reloaded.
	                iPrevOver = lCurrentOver;
	                // Example: previous over 12 and current over 12 (same over) or 13 (next over)
	                // keep the list; current over 15 gives a difference of 3, and so does the full
	                // reload.
	                if (diff == 0)
	                {    
	                    // set all offsets and counts again
	                    iOverOffsetForPrevBlock = 1;
	                    iOverCountForPrevBlock = 0;                // No more prefetches for case where 1 over update first.
	                    // Only the refreshed over is counted as held, so the next block starts at
	                    // offset 2 and nothing older can be paged backward.
	                    iOverOffsetForNextBlock = 2;
	                    iFetchGiven = false;
	                    aListener.OverCommentaryUpdateAvailable(aStatus, iNewFreshItemsAdded, aOverCount);
	                }
	                else if (diff == 1)
	                {
	                    // set all offsets and counts again
	                    iOverOffsetForPrevBlock = 1;
                        iOverCountForPrevBlock = 0;                // No more prefetches for case where 1 over update first.
                        iOverOffsetForNextBlock = 2;
	                    iFetchGiven = false;
	                    aListener.OverCommentaryUpdateAvailable(aStatus, iNewFreshItemsAdded, aOverCount);
	                } 
	                else
	                {
	                    // Cleared before StartCommentary because its fetch would otherwise see a
	                    // request in flight and return without fetching.
	                    iFetchGiven = false;
	                    StartCommentary(aListener);
	                }
	            }else
	            {
	                // An empty result clears the flag and reports no new items, so the listener
	                // still ends its progress and restarts its timer.
	                iFetchGiven = false;
	                aListener.OverCommentaryUpdateAvailable(aStatus, iNewFreshItemsAdded, aOverCount);
	            }
	           
	         
	            
	        }
	    
	    
	        
	    /**
	     * Reads the over numbers that the database reports for this list into iOversList, reusing
	     * the vector after the first response.
	     */
	    protected void AddToOversList(int aStatus, int aCount, FullCommentaryServiceListener aListener)
	    {
	        if(iOversList == null)
	            iOversList = new Vector();
	        else
	            iOversList.clear();
	        
	        for(int i=0;i<aCount;i++)
            {
	            iOversList.add(iFullCommentaryDB.NextOverNum());
            }
            
	        iFetchGiven = false;
	        // Reports 0 items and the over count, so the listener can tell an overs-list response
	        // apart from a commentary response.
	        aListener.FullCommentaryQueryResponseAvailable(aStatus, 0, aCount);
	    
	    }
	    
      
	    /**
	     * Returns 0 before any overs list has arrived instead of failing.
	     */
	    public int NoOfOvers()
	    {
	        return iOversList==null ? 0 : iOversList.size();
	    }
	    
	    /**
	     * Returns -1 for a position outside the list; iOversList must already exist, because only
	     * the range is checked.
	     */
	    public int GetOverNum(int aPos)
	    {
	        if(aPos < 0 || aPos >= iOversList.size())
	            return -1;
	        else
	        {
	            return (Integer)iOversList.get(aPos);
	        }    
	    }
	    
		public void SetAutoRefresh()
	    {
	        
	        
	    }
	    
	    public void OffAutoRefresh()
	    {
	        
	        
	    }
	    
	    /**
	     * Called after the caller drops aNoOfOvers overs from the head of its list, so those overs
	     * become the next previous fetch. Example: previous offset 1 with count 3, purging 4 gives
	     * count 7, which is over the limit, so the offset becomes 3 and the count 5.
	     */
	    public void PurgeExtraOversAtTheHead(int aNoOfOvers)
	    {
	      
	        // Adjust the offsets as overs were moved out of controller.
	    	iTotalNoOfOversAvailable-=aNoOfOvers;
            
            iOverCountForPrevBlock+=aNoOfOvers;
            
            // Keep the previous block within the maximum fetch size
            if(iOverCountForPrevBlock > MAXOVERSTOFETCH)
            {
                iOverOffsetForPrevBlock+=(iOverCountForPrevBlock-MAXOVERSTOFETCH);
                iOverCountForPrevBlock = MAXOVERSTOFETCH;
            }
	       
	    }
	    
	    /**
	     * Called after the caller drops overs from the tail of its list; moving the next offset
	     * back by the same count makes the next forward fetch load them again. Example: next
	     * offset 16 with 5 purged becomes 11.
	     */
	    public void PurgeExtraOversAtTheTail(int aNoOfOvers)
	    {
	      
	        // Adjust the offsets as overs were moved out of controller.
	    	iTotalNoOfOversAvailable-=aNoOfOvers;
            
            iOverOffsetForNextBlock-=aNoOfOvers;
	       
	    }
	    
	    /**
	     * Returns null for a negative position or one past the batch; an empty batch always gives
	     * null.
	     */
	    public CommentaryItem GetCommentaryItemForFetch(int aPos)
	    {
	        if(aPos>=0 && aPos<=iCommentaryVector.size()-1)
	            return (CommentaryItem)iCommentaryVector.get(aPos);
	        else
	            return null;
	    }
	    
	    public CommentaryItem GetCommentaryItemForRefresh(int aPos)
	    {
	        if(aPos>=0 && aPos<=iRefreshVector.size()-1)
	            return (CommentaryItem)iRefreshVector.get(aPos);
	        else
	            return null;
	    }
	    
	    /**
	     * Also logs the count at error level each time it is read.
	     */
	    public int GetNoofNewItemsAddedWhileRefreshing()
	    {
	        Log.e("FullCommentaryHandler:GetNoofNewItemsAddedWhileRefreshing",iNewFreshItemsAdded+"");
	    	return iNewFreshItemsAdded;
	    }
	    
	    public int GetNoofNewItemsAddedWhileFetching()
	    {
	        return iNewItemsAdded;
	    }
	    
	    /**
	     * Asks the database to cancel only when a request is outstanding, then clears the flag
	     * anyway so that a response arriving later is dropped by its callback.
	     */
	    public void CancelFetch()
	    {
	        if(iFullCommentaryDB!= null)
	        {
	            if(iFetchGiven)
	                iFullCommentaryDB.CancelFetch();
	        }
	        iFetchGiven = false;
	    }
	}
	
	
	/**
	 * Ball-by-ball variant built on the ball commentary database calls; InningsCommentary does not
	 * create this class, so it is used only where other code builds it directly.
	 */
	public static class InningsBallCommentary extends BaseInningsCommentary 
	{
		public InningsBallCommentary(int aMatchId, int aInning)
		{
			
			super(aMatchId,aInning);
		}
		
		/**
		 * Fetches the previous block only when one remains. With no previous block, it reports an
		 * empty result at once through PrependCommentaryItems with status 1 and zero counts; with
		 * a request already outstanding, it does nothing and the listener is not called.
		 */
		public void FetchPrevCommentaryItems(final FullCommentaryServiceListener aFullCommentaryServiceListener)
    	{
            if(iOverOffsetForPrevBlock > 0 && iOverCountForPrevBlock > 0)
            {
                if(!iFetchGiven)
                {
                    iFetchGiven = true;
                    // The previous block is loaded with the same next-block query, given the
                    // previous offset and count.
                    iFullCommentaryDB.FetchNextBlockOfBallCommentary(iMatchId,iInning, iOverOffsetForPrevBlock,iOverCountForPrevBlock, new FullCommentaryServiceListener()
                            {
                                
                                @Override
                                public void FullCommentaryQueryResponseAvailable(int aStatus, int aCommentaryItemCount,
                                        int aOverCount)
                                {
                                    // A response that arrives after CancelFetch has cleared the
                                    // flag is dropped, so a cancelled request cannot overwrite the
                                    // batch.
                                    if(iFetchGiven)
                                        PrependCommentaryItems (aStatus, aCommentaryItemCount, aOverCount,aFullCommentaryServiceListener);  
                                    
                                }
                            } );
                }
                    
            }
            else
                PrependCommentaryItems (1, 0, 0,aFullCommentaryServiceListener);
    	}
		
		/**
		 * Loads the next block from the current next offset and count; while a request is
		 * outstanding the call is ignored and its listener never fires.
		 */
		public void FetchNextCommentaryItems(final FullCommentaryServiceListener aFullCommentaryServiceListener)
    	{
		    if(!iFetchGiven)
            {
                iFetchGiven = true;
                iFullCommentaryDB.FetchNextBlockOfBallCommentary(iMatchId,iInning, iOverOffsetForNextBlock,iOverCountForNextBlock, new FullCommentaryServiceListener()
                        {
                            
                            @Override
                            public void FullCommentaryQueryResponseAvailable(int aStatus, int aCommentaryItemCount,
                                    int aOverCount)
                            {
                                if(iFetchGiven)
                                    AppendCommentaryItems (aStatus, aCommentaryItemCount, aOverCount,aFullCommentaryServiceListener);  
                               
                                
                            }
                        } );
            }
            
    	}
		
		
        /**
         * Reloads the newest over alone by asking for a single over at offset 1; the handler then
         * decides whether the list can be kept or must be reloaded.
         */
        public void RefreshThisOver(final OverCommentaryListener aListener)
        {
            if(!iFetchGiven)
            {
                iFetchGiven = true;
                iFullCommentaryDB.FetchNextBlockOfBallCommentary(iMatchId,iInning, 1, 1, new FullCommentaryServiceListener()
                        {
                            @Override
                            public void FullCommentaryQueryResponseAvailable(int aStatus, int aCommentaryItemCount,
                                    int aOverCount)
                            {
                                if(iFetchGiven)
                                    AddOrReplaceLatestOverCommentary(aStatus, aCommentaryItemCount, aOverCount, aListener);
                                
                            }
                        } );
            }
            
        }
     
        
        /**
         * Loads a single over by number; the paging offsets are left unchanged.
         */
        public void FetchOneOverCommentary(int OverNum,final FullCommentaryServiceListener aFullCommentaryServiceListener)
        {
            if(!iFetchGiven)
            {
                iFetchGiven = true;
                iFullCommentaryDB.FetchOneOverOfBallCommentary(iMatchId,iInning,OverNum, new FullCommentaryServiceListener()
                        {
                            
                            @Override
                            public void FullCommentaryQueryResponseAvailable(int aStatus, int aCommentaryCount,
                                    int aOverCount)
                            {
                                if(iFetchGiven)
                                    AddOneOverCommentary(aStatus, aCommentaryCount, aOverCount,aFullCommentaryServiceListener);
                                
                            }
                        } );
            }
           
        }
        
    	
    	@Override
    	public void FetchCommentaryOvers(FullCommentaryServiceListener aCommentaryOversAvailableListener)
    	{
    	
    	}
    	
	}
	
	/**
	 * Full-commentary variant used for the all-balls list and the timer refresh; its flow matches
	 * the ball variant but uses the full commentary queries.
	 */
	public static class InningsFullCommentary extends BaseInningsCommentary 
	{
		public InningsFullCommentary(int aMatchId, int aInning)
		{
			super(aMatchId,aInning);
		}
		
		public void FetchPrevCommentaryItems(final FullCommentaryServiceListener aFullCommentaryServiceListener)
    	{
            
            // A previous block exists only when both its offset and its count are positive; after
            // a refresh reset the count is 0, so this takes the empty path.
            if(iOverOffsetForPrevBlock > 0 && iOverCountForPrevBlock > 0)
            {
                if(!iFetchGiven)
                {
                    iFetchGiven = true;
                    iFullCommentaryDB.FetchNextBlockOfFullCommentary(iMatchId,iInning, iOverOffsetForPrevBlock,iOverCountForPrevBlock, new FullCommentaryServiceListener()
                            {
                                
                                @Override
                                public void FullCommentaryQueryResponseAvailable(int aStatus, int aCommentaryItemCount,
                                        int aOverCount)
                                {
                                    if(iFetchGiven)
                                        PrependCommentaryItems (aStatus, aCommentaryItemCount, aOverCount,aFullCommentaryServiceListener);  
                                    
                                }
                            } );
                }
                    
            }
            else
                PrependCommentaryItems (1, 0, 0,aFullCommentaryServiceListener);
    	
    	}
		
		public void FetchNextCommentaryItems(final FullCommentaryServiceListener aFullCommentaryServiceListener)
    	{
    	        if(!iFetchGiven)
    	        {
    	            iFetchGiven = true;
    	            iFullCommentaryDB.FetchNextBlockOfFullCommentary(iMatchId,iInning, iOverOffsetForNextBlock,iOverCountForNextBlock, new FullCommentaryServiceListener()
    	                    {
    	                        
    	                        @Override
    	                        public void FullCommentaryQueryResponseAvailable(int aStatus, int aCommentaryItemCount,
    	                                int aOverCount)
    	                        {
    	                            if(iFetchGiven)
    	                                AppendCommentaryItems (aStatus, aCommentaryItemCount, aOverCount,aFullCommentaryServiceListener);  
    	                            
    	                        }
    	                    } );
    	        }
    	            
    	}
		
		
		
		/**
		 * Called by the handler's timer on each tick, fetching offset 1 with a count of 1 as the
		 * latest over.
		 */
		public void RefreshThisOver(final OverCommentaryListener aListener)
        {
            if(!iFetchGiven)
            {
                iFetchGiven = true;
                
                iFullCommentaryDB.FetchNextBlockOfFullCommentary(iMatchId,iInning, 1, 1, new FullCommentaryServiceListener()
                        {
                            @Override
                            public void FullCommentaryQueryResponseAvailable(int aStatus, int aCommentaryCount,
                                    int aOverCount)
                            {
                                if(iFetchGiven)
                                    AddOrReplaceLatestOverCommentary(aStatus, aCommentaryCount, aOverCount, aListener);
                                
                            }
                        } );
            }
           
        }
		
		
		
		public void FetchOneOverCommentary(int OverNum,final FullCommentaryServiceListener aFullCommentaryServiceListener)
        {
		    if(!iFetchGiven)
            {
		        iFetchGiven = true;
                 iFullCommentaryDB.FetchOneOverOfFullCommentary(iMatchId,iInning,OverNum, new FullCommentaryServiceListener()
                        {
    
                            @Override
                            public void FullCommentaryQueryResponseAvailable(int aStatus, int aCommentaryCount,
                                    int aOverCount)
                            {
                                 if(iFetchGiven)
                                    AddOneOverCommentary(aStatus, aCommentaryCount, aOverCount,aFullCommentaryServiceListener);  
                            }
                        } );
            }
    
        }
		
    	
    	@Override
    	public void FetchCommentaryOvers(FullCommentaryServiceListener aCommentaryOversAvailableListener)
    	{
    	
    	}
    	
	}
	
	/**
	 * Fours-only variant; besides block fetches it can load the list of overs that contain fours.
	 */
	public static class InningsFoursCommentary extends BaseInningsCommentary 
	{
		public InningsFoursCommentary(int aMatchId, int aInning)
		{
			super(aMatchId,aInning);
		}
		
		public void FetchPrevCommentaryItems(final FullCommentaryServiceListener aFullCommentaryServiceListener)
    	{
            // Takes the empty path only when both the offset and the count are zero or less, so an
            // offset of 1 with a count of 0 still sends a block request.
            if(iOverOffsetForPrevBlock <= 0 && iOverCountForPrevBlock <= 0)
                PrependCommentaryItems (1, 0, 0,aFullCommentaryServiceListener);
            else if(!iFetchGiven)
            {
                iFetchGiven = true;
                iFullCommentaryDB.FetchNextBlockOfFoursCommentary(iMatchId,iInning, iOverOffsetForPrevBlock,iOverCountForPrevBlock, new FullCommentaryServiceListener()
                        {
                            
                            @Override
                            public void FullCommentaryQueryResponseAvailable(int aStatus, int aCommentaryItemCount,
                                    int aOverCount)
                            {
                                if(iFetchGiven)
                                    PrependCommentaryItems (aStatus, aCommentaryItemCount, aOverCount,aFullCommentaryServiceListener);  
                                
                            }
                        } );
            }
    	
    	}
		
		public void FetchNextCommentaryItems(final FullCommentaryServiceListener aFullCommentaryServiceListener)
        {
                if(!iFetchGiven)
                {
                    iFetchGiven = true;
                    iFullCommentaryDB.FetchNextBlockOfFoursCommentary(iMatchId,iInning, iOverOffsetForNextBlock,iOverCountForNextBlock, new FullCommentaryServiceListener()
                            {
                                
                                @Override
                                public void FullCommentaryQueryResponseAvailable(int aStatus, int aCommentaryItemCount,
                                        int aOverCount)
                                {
                                    if(iFetchGiven)
                                        AppendCommentaryItems (aStatus, aCommentaryItemCount, aOverCount,aFullCommentaryServiceListener);  
                                    
                                    
                                }
                            } );
                }
                
        }
		
		
      
        public void RefreshThisOver(final OverCommentaryListener aListener)
        {
            if(!iFetchGiven)
            {
                iFetchGiven = true;
                iFullCommentaryDB.FetchNextBlockOfFoursCommentary(iMatchId,iInning, 1, 1, new FullCommentaryServiceListener()
                        {
                            @Override
                            public void FullCommentaryQueryResponseAvailable(int aStatus, int aCommentaryCount,
                                    int aOverCount)
                            {
                                if(iFetchGiven)
                                    AddOrReplaceLatestOverCommentary(aStatus, aCommentaryCount, aOverCount,aListener);
                                
                            }
                        } );
            }
            
        }
        
        
      public void FetchOneOverCommentary(int OverNum,final FullCommentaryServiceListener aFullCommentaryServiceListener)
      {
          if(!iFetchGiven)
          {
              iFetchGiven = true;
              iFullCommentaryDB.FetchOneOverOfFoursCommentary(iMatchId,iInning,OverNum, new FullCommentaryServiceListener()
                      {

                          @Override
                          public void FullCommentaryQueryResponseAvailable(int aStatus, int aCommentaryCount, int aOverCount)
                          {
                              if(iFetchGiven)
                                  AddOneOverCommentary(aStatus, aCommentaryCount, aOverCount,aFullCommentaryServiceListener);  
                          }
                      } );
          }
    
        }
	    	
    	/**
    	 * Fills iOversList with the overs that contain fours and reports the count through the
    	 * listener; it relies on Init having created the database.
    	 */
    	@Override
    	public void FetchCommentaryOvers(final FullCommentaryServiceListener aCommentaryOversAvailableListener)
    	{
    	    if(!iFetchGiven)
            {
    	        iFetchGiven = true;
                iFullCommentaryDB.FetchCommentaryOversForFours(iMatchId,iInning, new CommentaryOversAvailableListener()
                        {
                            @Override
                            public void OnCommentaryOversAvailable(int aStatus, int aCommentaryItemCount, int aOverCount)
                            {
                                if(iFetchGiven)
                                    AddToOversList(aStatus, aOverCount, aCommentaryOversAvailableListener);
                            }
                        } );
            }
    	}
    	
	}
	
	
	/**
	 * Sixes-only variant with the same paging flow, using the sixes queries and the sixes overs
	 * list.
	 */
	public static class InningsSixesCommentary extends BaseInningsCommentary 
	{
		public InningsSixesCommentary(int aMatchId, int aInning)
		{
			super(aMatchId,aInning);
		}
		
		public void FetchPrevCommentaryItems(final FullCommentaryServiceListener aFullCommentaryServiceListener)
		{
		    if(iOverOffsetForPrevBlock > 0 && iOverCountForPrevBlock > 0)
            {
                if(!iFetchGiven)
                {
                    iFetchGiven = true;
                    iFullCommentaryDB.FetchNextBlockOfSixsCommentary(iMatchId,iInning, iOverOffsetForPrevBlock,iOverCountForPrevBlock, new FullCommentaryServiceListener()
                            {
                                
                                @Override
                                public void FullCommentaryQueryResponseAvailable(int aStatus, int aCommentaryItemCount,
                                        int aOverCount)
                                {
                                    if(iFetchGiven)
                                        PrependCommentaryItems (aStatus, aCommentaryItemCount, aOverCount,aFullCommentaryServiceListener);  
                                    
                                    
                                }
                            } );
                }
                    
            }
            else
                PrependCommentaryItems (1, 0, 0,aFullCommentaryServiceListener);
        
		}
		
		public void FetchNextCommentaryItems(final FullCommentaryServiceListener aFullCommentaryServiceListener)
        {
                if(!iFetchGiven)
                {
                    iFetchGiven = true;
                    iFullCommentaryDB.FetchNextBlockOfSixsCommentary(iMatchId,iInning, iOverOffsetForNextBlock,iOverCountForNextBlock, new FullCommentaryServiceListener()
                            {
                                
                                @Override
                                public void FullCommentaryQueryResponseAvailable(int aStatus, int aCommentaryItemCount,
                                        int aOverCount)
                                {
                                    if(iFetchGiven)
                                        AppendCommentaryItems (aStatus, aCommentaryItemCount, aOverCount,aFullCommentaryServiceListener);  
                                    
                                    
                                }
                            } );
                }
                
        }
		
		public void RefreshThisOver(final OverCommentaryListener aListener)
        {
            if(!iFetchGiven)
            {
                iFetchGiven = true;
                iFullCommentaryDB.FetchNextBlockOfSixsCommentary(iMatchId,iInning, 1, 1, new FullCommentaryServiceListener()
                        {
                            @Override
                            public void FullCommentaryQueryResponseAvailable(int aStatus, int aCommentaryItemCount,
                                    int aOverCount)
                            {
                                if(iFetchGiven)
                                    AddOrReplaceLatestOverCommentary(aStatus, aCommentaryItemCount, aOverCount,aListener);
                                
                            }
                        } );
            }
            
        }
		
		public void FetchOneOverCommentary(int OverNum,final FullCommentaryServiceListener aFullCommentaryServiceListener)
        {
            if(!iFetchGiven)
            {
                iFetchGiven = true;
                iFullCommentaryDB.FetchOneOverOfSixesCommentary(iMatchId,iInning,OverNum, new FullCommentaryServiceListener()
                        {
    
                            @Override
                            public void FullCommentaryQueryResponseAvailable(int aStatus, int aCommentaryCount,
                                    int aOverCount)
                            {
                                if(iFetchGiven)
                                    AddOneOverCommentary(aStatus, aCommentaryCount, aOverCount,aFullCommentaryServiceListener);  
                            }
                        } );
            }
    
        }
		
    	
    	@Override
    	public void FetchCommentaryOvers(final FullCommentaryServiceListener aCommentaryOversAvailableListener)
    	{
    	    if(!iFetchGiven)
            {
                iFetchGiven = true;
                // Responses come through CommentaryOversAvailableListener, and the over count they
                // carry is used as the number of over numbers to read.
                iFullCommentaryDB.FetchCommentaryOversForSixes(iMatchId,iInning, new CommentaryOversAvailableListener()
                        {
                            @Override
                            public void OnCommentaryOversAvailable(int aStatus, int aCommentaryItemCount, int aOverCount)
                            {
                                if(iFetchGiven)
                                    AddToOversList(aStatus, aOverCount, aCommentaryOversAvailableListener);
                            }
                        } );
            }
    	
    	}
    	
	}
	
	/**
	 * Wickets-only variant with the same paging flow, using the wickets queries.
	 */
	public static class InningsWicketsCommentary extends BaseInningsCommentary 
	{
		public InningsWicketsCommentary(int aMatchId, int aInning)
		{
			super(aMatchId,aInning);
		}
		
		public void FetchPrevCommentaryItems(final FullCommentaryServiceListener aFullCommentaryServiceListener)
    	{
            if(iOverOffsetForPrevBlock > 0 && iOverCountForPrevBlock > 0)
            {
                if(!iFetchGiven)
                {
                    iFetchGiven = true;
                    iFullCommentaryDB.FetchNextBlockOfWicketsCommentary(iMatchId,iInning, iOverOffsetForPrevBlock,iOverCountForPrevBlock, new FullCommentaryServiceListener()
                            {
                                
                                @Override
                                public void FullCommentaryQueryResponseAvailable(int aStatus, int aCommentaryItemCount,
                                        int aOverCount)
                                {
                                    if(iFetchGiven)
                                        PrependCommentaryItems (aStatus, aCommentaryItemCount, aOverCount,aFullCommentaryServiceListener);  
                                    
                                    
                                }
                            } );
                }
                
                
            }
            else
                PrependCommentaryItems (1, 0, 0,aFullCommentaryServiceListener);
    	}
		
		public void FetchNextCommentaryItems(final FullCommentaryServiceListener aFullCommentaryServiceListener)
        {
                if(!iFetchGiven)
                {
                    iFetchGiven = true;
                    iFullCommentaryDB.FetchNextBlockOfWicketsCommentary(iMatchId,iInning, iOverOffsetForNextBlock,iOverCountForNextBlock, new FullCommentaryServiceListener()
                            {
                                
                                @Override
                                public void FullCommentaryQueryResponseAvailable(int aStatus, int aCommentaryItemCount,
                                        int aOverCount)
                                {
                                    if(iFetchGiven)
                                        AppendCommentaryItems (aStatus, aCommentaryItemCount, aOverCount,aFullCommentaryServiceListener);  
                                
                                    
                                }
                            } );
                }
                
        }
		
		public void RefreshThisOver(final OverCommentaryListener aListener)
        {
            if(!iFetchGiven)
            {
                iFetchGiven = true;
                iFullCommentaryDB.FetchNextBlockOfWicketsCommentary(iMatchId,iInning, 1, 1, new FullCommentaryServiceListener()
                        {
                            @Override
                            public void FullCommentaryQueryResponseAvailable(int aStatus, int aCommentaryItemCount,
                                    int aOverCount)
                            {
                                if(iFetchGiven)
                                    AddOrReplaceLatestOverCommentary(aStatus, aCommentaryItemCount, aOverCount,aListener);
                                
                            }
                        } );
            }
            
            
        }
		
		public void FetchOneOverCommentary(int OverNum,final FullCommentaryServiceListener aFullCommentaryServiceListener)
        {
            if(!iFetchGiven)
            {
                iFetchGiven = true;
                iFullCommentaryDB.FetchOneOverOfWicketsCommentary(iMatchId,iInning,OverNum, new FullCommentaryServiceListener()
                        {
    
                            @Override
                            public void FullCommentaryQueryResponseAvailable(int aStatus, int aCommentaryCount,
                                    int aOverCount)
                            {
                                if(iFetchGiven)
                                    AddOneOverCommentary(aStatus, aCommentaryCount, aOverCount,aFullCommentaryServiceListener);
                            }
                            
                        } );
            }
    
        }
		
    	
    	@Override
    	public void FetchCommentaryOvers(final FullCommentaryServiceListener aCommentaryOversAvailableListener)
    	{
    	    if(!iFetchGiven)
            {
                iFetchGiven = true;
    			
    			// Creates the database if Init has not run, so the wickets overs can be loaded
    			// before any paging; iOversList is created by AddToOversList, so no other setup is
    			// needed.
    			if(iFullCommentaryDB == null)
    				iFullCommentaryDB = new FullCommentaryDatabase();
    			
    			iFullCommentaryDB.FetchOversForWickets(iMatchId, iInning, new CommentaryOversAvailableListener()
                        {
                            @Override
                            public void OnCommentaryOversAvailable(int aStatus, int aCommentaryItemCount, int aOverCount)
                            {
                                if(iFetchGiven)
                                    AddToOversList(aStatus, aOverCount, aCommentaryOversAvailableListener);
                            }
                        } );
            }
    	
    	}
    	
	}
	
	/**
	 * Callback for refreshes of the current over; it receives the status, the number of refreshed
	 * items and the over count from the database response.
	 */
	public interface OverCommentaryListener
	{
		void OverCommentaryUpdateAvailable(int aStatus, int aCommentaryItemCount, int aOverCount);
	}
}
