/*
 * Abstract iterator whose navigation methods return SUCCESS, NOT_READY, END or FAILURE. A single
 * HasNextListener field is told whether more items have become available, and MoreItemsAvailable
 * is the hook that passes that news on.
 */
package com.yahoo.cricket.model;

public abstract class NowOnBaseIterator {
	public static final int SUCCESS = 0; 
	public static final int END = -2;
	public static final int NOT_READY = -1;
	public static final int FAILURE = -3;
	
	public HasNextListener iHasNextListener;
	
	public interface HasNextListener
	{
		public void NextAvailable(boolean isAvailable);
	}
	
	public void SetHasNextListener(HasNextListener aListener)
	{
		iHasNextListener = aListener;
	}
	
	/**
	 * The argument is ignored, and the field is cleared whatever listener is passed.
	 */
	public void UnSetHasNextListener(HasNextListener aListener)
	{
		iHasNextListener = null;
	}
	
	public abstract void Init();
	public abstract int Next();
	public abstract int Prev();
	public abstract int Begin();
	public abstract int End();
	public abstract Object GetItem();
	public abstract int GetPosition();
	public abstract void SetPosition(int aSet);
	public abstract void RebuildIterator();
	public abstract boolean IsNextNotReady();
	public abstract void MoreItemsAvailable(int aMoreItemsCount);
}
