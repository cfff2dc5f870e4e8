/*
 * Adapts a NowOnCursor to NowOnBaseIterator by turning the cursor's boolean moves into status
 * codes. Init must run first: it initialises the cursor, records its count and registers a change
 * listener. On a change, that listener rebuilds the cursor and restores its position. If rows were
 * added while a Next was waiting, it passes the number added to MoreItemsAvailable.
 */
package com.yahoo.cricket.model;

public class NowOnCursorIterator extends NowOnBaseIterator  {
	private NowOnCursor iCursor;
	private int iCount;
	/**
	 * Set when Next finds no further row. Cleared by Prev, a successful Begin, or a positive
	 * MoreItemsAvailable.
	 */
	private boolean iIsNextAvailableRequested;

	public NowOnCursorIterator(NowOnCursor aCursor){
		iCursor=aCursor;
	}

	public void Init() {
		iIsNextAvailableRequested = false;
		iCursor.Init();
		iCount = iCursor.getCount();
		iCursor.NotifyCursorChanged(new NowOnCursor.CursorChangedListener() {
			
			public void OnCursorChanged() {
				// The position is saved before Rebuild and restored after it, so the caller keeps
				// its place.
				int lPos = iCursor.getPosition();
				iCursor.Rebuild();
				iCursor.moveToPosition(lPos);
				// For example, 20 rows before and 25 after gives 5, and that growth is reported
				// only if a Next is waiting.
				int lDiffCount = iCursor.getCount() - iCount;
				if(lDiffCount > 0 && iIsNextAvailableRequested) MoreItemsAvailable(lDiffCount);
				iCount = iCursor.getCount();
			}
		});

	}

	public int Next() {
		int lRet = SUCCESS;
		if(!iCursor.moveToNext()){
			lRet= NOT_READY;
			iIsNextAvailableRequested = true;
		}	
		return lRet;
	}

	public int Prev() {
		iIsNextAvailableRequested = false;
		return iCursor.moveToPrevious() ? SUCCESS : FAILURE;
	}

	public int Begin() {
		// -1 equals NOT_READY, which an empty cursor returns from Begin.
		int lRet = -1;
		if(iCursor.moveToFirst()){
			iIsNextAvailableRequested = false;
			lRet = SUCCESS;
		}
		return lRet;

	}

	public int End() {	
		return iCursor.moveToLast() ? SUCCESS : NOT_READY;
	}

	public int GetPosition() {
		return iCursor.getPosition();
	}

	public void SetPosition(int aPos) {
		iCursor.moveToPosition(aPos);
	}

	public void RebuildIterator() {
		iCursor.Rebuild();
	}

	public boolean IsNextNotReady() {
		return iIsNextAvailableRequested;
	}

	public void MoreItemsAvailable(int aMoreItemsCount) {
		// A listener cleared by UnSetHasNextListener is not called.
		if(aMoreItemsCount > 0){
			if(iHasNextListener != null)
				iHasNextListener.NextAvailable(true);
			iIsNextAvailableRequested = false;
		}
		else if(iHasNextListener != null){
			iHasNextListener.NextAvailable(false);
		}

	} 

	public Object GetItem() {
		return iCursor.GetItem();
	}

}
