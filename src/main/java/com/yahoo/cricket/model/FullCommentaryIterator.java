/*
 * Abstract base for stepping through the commentary of one match innings. It keeps the match,
 * innings and filter given to the constructor for subclasses to use. Navigation returns one of the
 * int codes declared here, and GetItem returns the current BallCommentary. Two optional listeners,
 * each with a setter and a clearer, receive notice that more items are available and the latest
 * ball commentary with a count.
 */
package com.yahoo.cricket.model;

import android.database.Cursor;

public abstract class FullCommentaryIterator {
	/**
	 * Success is zero and every other code is negative, so a result below zero means no item was
	 * reached.
	 */
	public static final int SUCCESS = 0; 
	public static final int END = -2;
	public static final int NOT_READY = -1;
	public static final int FAILURE = -3;
	
	protected int iReqCount = -1;
	protected int iOffset = 0;
	protected int iMatchID;
	protected int iInningsID;
	protected int iFilter;
	
	public Cursor iCursor;
	public boolean iIsNextAvailableRequested = false;
	
	/**
	 * Starts true, while iIsNextAvailableRequested starts false; only subclasses decide how these
	 * flags change.
	 */
	public boolean iIsLatestAvailableRequested = true;
	
	public FullCommentaryIterator(int aMatchId, int aInningsId, int aFilter){
		iMatchID = aMatchId;
		iInningsID = aInningsId;
		iFilter = aFilter;
	}
	
	public HasNextListener iHasNextListner;
	
	public interface HasNextListener{
		public void NextAvailable(boolean isAvailabe);
	}
	
	public void SetHasNextListner(HasNextListener aListner){
		iHasNextListner = aListner;
	}
	
	public void UnsetHasNextListner(){
		iHasNextListner = null;
	}
	
	public LatestBallCommentaryListener iLatestBallCommentaryListener;
	
	public interface LatestBallCommentaryListener{
		public void OnLatestBallCommentaryAvailable(YahooCricketEngineModel.BallCommentary aBallCommentary,int lCount);
	}
	
	public void SetLatestBallCommentaryListener(LatestBallCommentaryListener aListner){
		iLatestBallCommentaryListener = aListner;
	}
	
	public void UnsetLatestBallCommentaryListener(){
		iLatestBallCommentaryListener = null;
	}
	
	public abstract void Init();
	public abstract int Begin();
	public abstract int End();
	public abstract int Next();
	public abstract int Prev();
	public abstract YahooCricketEngineModel.BallCommentary GetItem();
	
}
