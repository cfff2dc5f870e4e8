/*
 * Wraps the commentary service provider and allows only one pending request per commentary kind:
 * full, ball, fours, sixes, wickets and single-over. Each kind has its own busy flag. The block,
 * one-over and overs-list fetches of the same kind share that flag, so only one of them can be
 * pending at a time. Every fetch sets its flag before calling the provider, and its inner callback
 * delivers the result only if the flag is still set, clearing the flag first. CancelFetch clears
 * every flag, so answers to cancelled requests are dropped. The results are read from the provider
 * through NextCommentaryInfo and NextOverNum.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.model.CommentaryItem;
import com.yahoo.cricket.serviceprovider.FullCommentaryServiceProvider;
import com.yahoo.cricket.serviceprovider.FullCommentaryServiceProvider.CommentaryOversAvailableListener;
import com.yahoo.cricket.serviceprovider.FullCommentaryServiceProvider.FullCommentaryServiceListener;

public class FullCommentaryDatabase
{

    public FullCommentaryDatabase()
    {
        // This is the only assignment shown, so the provider is non-null unless something later
        // assigns null to it.
        iFullCommentaryServiceProvider = new FullCommentaryServiceProvider();
    }
    
    public void FetchNextBlockOfFullCommentary(int aMatchId, int aInningsId, int aOffset, int aCount,
                                                final FullCommentaryServiceListener aFullCommentaryServiceListener)
    {
	   // A second full-commentary request while one is pending returns with no callback. This
	   // includes FetchOneOverOfFullCommentary, which shares this flag.
	   if(iIsFetchGivenFullCommentarty == false)
	   {
		   iIsFetchGivenFullCommentarty = true;
		   iFullCommentaryServiceProvider.FetchNextBlockOfFUllCommentary(aMatchId, aInningsId, aOffset, aCount,
		           new FullCommentaryServiceListener()
		   {
		       @Override
			public void FullCommentaryQueryResponseAvailable(int aStatus,
					int aRespCount, int aOverCount)
			{
				// This is false after CancelFetch, so the result of a cancelled request is
				// dropped. Cleared before the listener runs, so the listener can start the next
				// full-commentary fetch from inside the callback.
				if(iIsFetchGivenFullCommentarty == true)
				{	
					iIsFetchGivenFullCommentarty = false;
					// The caller's listener is not null-checked, so passing null throws here, on
					// the provider's callback path.
					aFullCommentaryServiceListener.FullCommentaryQueryResponseAvailable(aStatus, aRespCount, aOverCount);
				}
				
			}
		   });
	   }
	}
    public void FetchNextBlockOfBallCommentary(int aMatchId, int aInningsId, int aOffset, int aCount,
    											final FullCommentaryServiceListener aFullCommentaryServiceListener)
    {
		   // This flag is shared with FetchOneOverOfBallCommentary, so a pending block fetch also
		   // blocks a one-over ball fetch.
		   if(iIsFetchGivenBallCommentarty == false)
		   {
			   iIsFetchGivenBallCommentarty = true;
			   iFullCommentaryServiceProvider.FetchNextBlockOfBallCommentary(aMatchId, aInningsId, aOffset, aCount,
					   										new FullCommentaryServiceListener()
			    {
				@Override
				public void FullCommentaryQueryResponseAvailable(int aStatus,
						int aRespCount, int aOverCount)
				{
					// The check-clear-deliver order matches the full-commentary callback: a
					// cancelled answer is dropped, and the listener may start the next ball fetch.
					if(iIsFetchGivenBallCommentarty == true)
					{
						iIsFetchGivenBallCommentarty = false;
						aFullCommentaryServiceListener.FullCommentaryQueryResponseAvailable(aStatus, aRespCount, aOverCount);
					}
					
				}
			    });
		   }
	   
    }
    public void FetchAnOverCommentary(int aMatchId, int aInningsId, int aOverNo, 
    									final FullCommentaryServiceListener aFullCommentaryServiceListener)
    {
    	  
    	// This flag belongs only to this method, so a single-over fetch can run alongside any
    	// fetch of another kind.
    	if(iIsFetchGivenForAnOverCommentary == false)
    	{
			iIsFetchGivenForAnOverCommentary  = true;
			iFullCommentaryServiceProvider.FetchAnOverCommentary( aMatchId,  aInningsId,  aOverNo,
					new FullCommentaryServiceListener()
			{

				@Override
				public void FullCommentaryQueryResponseAvailable(int aStatus,
						int aRespCount, int aOverCount)
				{
					if(iIsFetchGivenForAnOverCommentary == true)
					{
						iIsFetchGivenForAnOverCommentary = false;
						aFullCommentaryServiceListener.FullCommentaryQueryResponseAvailable(aStatus, aRespCount, aOverCount);
					}
						
				}
                                    
			});
		}
    }
    public void FetchNextBlockOfFoursCommentary(int aMatchId, int aInningsId, int aOffset, int aCount,
            final FullCommentaryServiceListener aFullCommentaryServiceListener)
	{
	   // This flag is also used by FetchOneOverOfFoursCommentary and FetchCommentaryOversForFours,
	   // so at most one of the three is pending at once.
	   if(iIsFetchGivenFoursCommentarty == false)
	   {
		   iIsFetchGivenFoursCommentarty = true;
		   iFullCommentaryServiceProvider.FetchNextBlockOfFoursCommentary(aMatchId, aInningsId, aOffset, aCount,
		           new FullCommentaryServiceListener()
		   {
		       @Override
			public void FullCommentaryQueryResponseAvailable(int aStatus,
					int aRespCount, int aOverCount)
			{
		    	   // The flag is cleared before the listener runs, so the listener can start the
		    	   // next fours request.
		    	   if(iIsFetchGivenFoursCommentarty == true)
		    	   {
		    		   iIsFetchGivenFoursCommentarty = false;
		    		   aFullCommentaryServiceListener.FullCommentaryQueryResponseAvailable(aStatus, aRespCount, aOverCount);
		    	   }
				
			}
		   });
	   }
	}

	
    public void FetchNextBlockOfSixsCommentary(int aMatchId, int aInningsId, int aOffset, int aCount,
            											final FullCommentaryServiceListener aFullCommentaryServiceListener)
    {
   	   // The sixes flag is shared by this method, FetchOneOverOfSixesCommentary and
   	   // FetchCommentaryOversForSixes. While any of them is pending, the others are ignored.
   	   if(iIsFetchGivenSixesCommentarty == false)
   	   {
   		   iIsFetchGivenSixesCommentarty = true;
   		   iFullCommentaryServiceProvider.FetchNextBlockOfSixsCommentary(aMatchId, aInningsId, aOffset, aCount,
   				   new FullCommentaryServiceListener()
   		   {
   		       @Override
   			public void FullCommentaryQueryResponseAvailable(int aStatus,
   					int aRespCount, int aOverCount)
   			{
   		    	   // A false flag means CancelFetch ran after the request started, so the result
   		    	   // is discarded.
   		    	   if(iIsFetchGivenSixesCommentarty == true)
   		    	   {
   			    	   iIsFetchGivenSixesCommentarty = false;
   			    	   aFullCommentaryServiceListener.FullCommentaryQueryResponseAvailable(aStatus, aRespCount, aOverCount);   		    		   
   		    	   }	
   			}
   		   
   		   });
   	   }
	}
	public void FetchNextBlockOfWicketsCommentary(int aMatchId, int aInningsId, int aOffset, int aCount,
	    										final FullCommentaryServiceListener aFullCommentaryServiceListener)
	{
		   // The wickets flag is shared with FetchOneOverOfWicketsCommentary and
		   // FetchOversForWickets.
		   if(iIsFetchGivenWicketsCommentarty == false)
		   {
			   iIsFetchGivenWicketsCommentarty = true;
			   iFullCommentaryServiceProvider.FetchNextBlockOfWicketsCommentary(aMatchId, aInningsId, aOffset, aCount,
					   new FullCommentaryServiceListener()
			   {
			       @Override
				public void FullCommentaryQueryResponseAvailable(int aStatus,
						int aRespCount, int aOverCount)
				{
			    	   // The flag is cleared first so the listener may start another wickets
			    	   // request from inside this callback.
			    	   if(iIsFetchGivenWicketsCommentarty == true)
			    	   {
			    		   iIsFetchGivenWicketsCommentarty = false;
				    	   aFullCommentaryServiceListener.FullCommentaryQueryResponseAvailable(aStatus, aRespCount, aOverCount);   		    		   
			    	   }
					
				}
			   
			   });
		   }
     	
     		
	}
	
    /**
     * Delegates with no flag check, so the result depends only on what the provider currently
     * holds.
     */
    public CommentaryItem NextCommentaryInfo()
    {
    	return iFullCommentaryServiceProvider.NextCommentaryInfo();
    }

    /**
     * This shares the full-commentary flag with FetchNextBlockOfFullCommentary. If a block fetch
     * is pending, this call does nothing and its listener is never called.
     */
    public void FetchOneOverOfFullCommentary(int aMatchId, int aInning, int aOverNum,
    											final FullCommentaryServiceListener aFullCommentaryServiceListener)
    {
    	if(iIsFetchGivenFullCommentarty == false)
    	{
    		iIsFetchGivenFullCommentarty = true;
    		// The over number goes to the provider unchanged and is not range-checked here.
    		iFullCommentaryServiceProvider.FetchAnOverOfFUllCommentary(aMatchId, aInning, aOverNum,
    			                                    new FullCommentaryServiceListener() 
    		{
				@Override
				public void FullCommentaryQueryResponseAvailable(int aStatus,
						int aRespCount, int aOverCount)
				{
					// The check-clear-deliver order matches the block fetch, so cancelled results
					// are dropped and chained fetches work.
					if(iIsFetchGivenFullCommentarty == true)
			    	{
						iIsFetchGivenFullCommentarty = false;
						aFullCommentaryServiceListener.FullCommentaryQueryResponseAvailable(aStatus, aRespCount, aOverCount);
			    	}	
				}
    		});
    	}								

    }
    public void FetchOneOverOfBallCommentary(int aMatchId, int aInning, int aOverNum,
    		final FullCommentaryServiceListener aFullCommentaryServiceListener)
    {
    	// If the ball-commentary block fetch is pending, this request is ignored.
    	if(iIsFetchGivenBallCommentarty == false)
    	{
    		iIsFetchGivenBallCommentarty = true;
    		iFullCommentaryServiceProvider.FetchAnOverOfBallCommentary(aMatchId, aInning, aOverNum,
    					                                    new FullCommentaryServiceListener() 
    		{
				@Override
				public void FullCommentaryQueryResponseAvailable(int aStatus,
						int aRespCount, int aOverCount)
				{
					// A false flag here means the request was cancelled, so the listener is
					// skipped.
					if(iIsFetchGivenBallCommentarty == true)
			    	{
						iIsFetchGivenBallCommentarty = false;
						aFullCommentaryServiceListener.FullCommentaryQueryResponseAvailable(aStatus, aRespCount, aOverCount);
			    	}	
				}
			});
    	}								

    }
    public void FetchOneOverOfFoursCommentary(int aMatchId, int aInning, int aOverNum,
            final FullCommentaryServiceListener aFullCommentaryServiceListener)
    {
    	// This is ignored while a fours block fetch or a fours overs-list fetch is pending.
    	if(iIsFetchGivenFoursCommentarty == false)
    	{
			iIsFetchGivenFoursCommentarty = true;
			iFullCommentaryServiceProvider.FetchAnOverOfFoursCommentary(aMatchId, aInning, aOverNum,
					new FullCommentaryServiceListener()
			{
				@Override
				public void FullCommentaryQueryResponseAvailable(int aStatus,
						int aRespCount, int aOverCount)
				{
					// The flag is cleared before the listener runs, so the listener can issue the
					// next fours request.
					if(iIsFetchGivenFoursCommentarty == true)
					{
						iIsFetchGivenFoursCommentarty = false;
						aFullCommentaryServiceListener.FullCommentaryQueryResponseAvailable(aStatus, aRespCount, aOverCount);
					}
				}
            });
    	}								

    }

	public void FetchOneOverOfSixesCommentary(int aMatchId, int aInning, int aOverNum,
			final FullCommentaryServiceListener aFullCommentaryServiceListener)
	{
	    	// This is ignored while any other sixes request is pending, because the sixes flag is
	    	// shared.
	    	if(iIsFetchGivenSixesCommentarty == false)
	    	{
				iIsFetchGivenSixesCommentarty = true;
				iFullCommentaryServiceProvider.FetchAnOverOfSixsCommentary(aMatchId, aInning, aOverNum,
						new FullCommentaryServiceListener()
				{
					@Override
					public void FullCommentaryQueryResponseAvailable(int aStatus,int aRespCount, int aOverCount) 
					{
						// A cancelled request finds the flag false here and its result is not
						// delivered.
						if(iIsFetchGivenSixesCommentarty == true)
						{
							iIsFetchGivenSixesCommentarty = false;
							aFullCommentaryServiceListener.FullCommentaryQueryResponseAvailable(aStatus, aRespCount, aOverCount);
						}
					} 
	            });
	    	}								

	}

	public void FetchOneOverOfWicketsCommentary(int aMatchId, int aInning, int aOverNum,
			final FullCommentaryServiceListener aFullCommentaryServiceListener)
	{
	    	// This is ignored while a wickets block fetch or a wickets overs-list fetch is
	    	// pending.
	    	if(iIsFetchGivenWicketsCommentarty == false)
	    	{
				iIsFetchGivenWicketsCommentarty = true;
				iFullCommentaryServiceProvider.FetchAnOverOfWicketsCommentary(aMatchId, aInning, aOverNum,
						new FullCommentaryServiceListener()
				{
					@Override
					public void FullCommentaryQueryResponseAvailable(int aStatus,
							int aRespCount, int aOverCount)
					{
						// The flag is cleared before the listener runs, so a wickets fetch started
						// inside the listener is accepted.
						if(iIsFetchGivenWicketsCommentarty == true)
						{
							iIsFetchGivenWicketsCommentarty = false;
							aFullCommentaryServiceListener.FullCommentaryQueryResponseAvailable(aStatus, aRespCount, aOverCount);
						}
					}
	           });
	    	}							

	}

    
    /**
     * This uses CommentaryOversAvailableListener instead of FullCommentaryServiceListener but the
     * same sixes flag, so it blocks and is blocked by the sixes block and one-over fetches.
     */
    public void FetchCommentaryOversForSixes(int aMatchId, int aInning, 
    		final CommentaryOversAvailableListener aListener)
    {
    	if(iIsFetchGivenSixesCommentarty == false)
    	{
    		iIsFetchGivenSixesCommentarty = true;
    		iFullCommentaryServiceProvider.FetchListOfSixesCommentaryOvers(aMatchId, aInning, 
    				new CommentaryOversAvailableListener()
    		{
				@Override
				public void OnCommentaryOversAvailable(int aStatus,
						int aCommentaryItemCount, int aOverCount)
				{
					// The status and both counts are passed to the caller unchanged, and only if
					// the request was not cancelled.
					if(iIsFetchGivenSixesCommentarty == true)
			    	{
			    		iIsFetchGivenSixesCommentarty = false;
			    		aListener.OnCommentaryOversAvailable(aStatus, aCommentaryItemCount, aOverCount);    		
			    	}	
				}
			}); 		
    	}
	}
    /**
     * This shares the fours flag with the fours block and one-over fetches.
     */
    public void FetchCommentaryOversForFours(int aMatchId, int aInning, 
    		final CommentaryOversAvailableListener aListener)
    {
    	if(iIsFetchGivenFoursCommentarty == false)
    	{
    		iIsFetchGivenFoursCommentarty = true;
    		iFullCommentaryServiceProvider.FetchListOfFoursCommentaryOvers(aMatchId, aInning, 
    				new CommentaryOversAvailableListener()
    		{
				@Override
				public void OnCommentaryOversAvailable(int aStatus,
						int aCommentaryItemCount, int aOverCount)
				{
					// The flag is cleared first, so the listener can start a fours block or
					// one-over fetch right away.
					if(iIsFetchGivenFoursCommentarty == true)
			    	{
			    		iIsFetchGivenFoursCommentarty = false;
			    		aListener.OnCommentaryOversAvailable(aStatus, aCommentaryItemCount, aOverCount);    		
			    	}	
				}
			}); 		
    	}
	}

	/**
	 * This shares the wickets flag with the wickets block and one-over fetches.
	 */
	public void FetchOversForWickets(int aMatchId, int aInning, 
			final CommentaryOversAvailableListener aListener)
	{
    	if(iIsFetchGivenWicketsCommentarty == false)
    	{
    		iIsFetchGivenWicketsCommentarty = true;
    		iFullCommentaryServiceProvider.FetchListOfWicketsCommentaryOvers(aMatchId, aInning, 
    				new CommentaryOversAvailableListener()
    		{
				@Override
				public void OnCommentaryOversAvailable(int aStatus,
						int aCommentaryItemCount, int aOverCount)
				{
			    	// A false flag means CancelFetch ran after this request was issued, so the
			    	// result is dropped.
			    	if(iIsFetchGivenWicketsCommentarty == true)
			    	{
			    		iIsFetchGivenWicketsCommentarty = false;
			    		aListener.OnCommentaryOversAvailable(aStatus, aCommentaryItemCount, aOverCount);    		
			    	}	
				}
			}); 		
    	}
	}
    /**
     * Delegates to the provider's NextOverNumber with no flag check, so it can be called while a
     * fetch is pending.
     */
    public int NextOverNum()
    {
    	return iFullCommentaryServiceProvider.NextOverNumber();
    }
    /**
     * This cancels every kind at once. There is no way to cancel one kind and keep the others
     * running.
     */
    public void CancelFetch()
    {
    	// The null check guards only the provider call. The flags below are cleared either way.
    	if(iFullCommentaryServiceProvider != null)
    	{
    		iFullCommentaryServiceProvider.CancelFetch();
    	}

    	// With all six flags false, each pending callback fails its check and drops its result,
    	// and every fetch method will accept a new request.
    	iIsFetchGivenFullCommentarty = false;
    	iIsFetchGivenBallCommentarty = false;
    	iIsFetchGivenFoursCommentarty = false;
    	iIsFetchGivenSixesCommentarty = false;
    	iIsFetchGivenWicketsCommentarty = false;
    	iIsFetchGivenForAnOverCommentary = false;
    }
    
    FullCommentaryServiceProvider iFullCommentaryServiceProvider;
    int iInningsID;
	int iMatchID;
	boolean iIsFetchGivenFullCommentarty = false;
	boolean iIsFetchGivenBallCommentarty = false;
	boolean iIsFetchGivenFoursCommentarty = false;
	boolean iIsFetchGivenSixesCommentarty = false;
	boolean iIsFetchGivenWicketsCommentarty = false;
	boolean iIsFetchGivenForAnOverCommentary = false;
}
