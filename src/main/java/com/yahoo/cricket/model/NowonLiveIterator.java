/*
 * Abstract iterator over live items, with index access. HasPrev and HasNext return int status
 * codes, while Prev and Next return the item itself. Three protected listener fields hold
 * callbacks for subclasses: one says whether a next item exists, one passes a new item, and one
 * says a refresh has finished. The refresh listener has no unset method, and both UnSet methods
 * ignore their argument.
 */
package com.yahoo.cricket.model;

public abstract class NowonLiveIterator {
	
	public static final int SUCCESS = 0; 
	public static final int END = -2;
	public static final int NOT_READY = -1;
	public static final int FAILURE = -3;
	
	protected LiveHasNextListner iHasNextListner;
	protected LiveNewItemListner iNewItemListner;
	protected LiveRefreshStatusListener iRefreshListner;
	
	public interface LiveHasNextListner{
		public void LiveNextAvailable(boolean aIsNextAvailabe);
	}
	
	public interface LiveNewItemListner{
		public void LiveNewItemAvailable(Object aObj);
	}
	
	public interface LiveRefreshStatusListener{	
		public void LiveRefreshComplete();
	}
	
	public void SetHasNextListner(LiveHasNextListner aListner){
		iHasNextListner = aListner;
	}
	
	public void UnSetHasNextListner(LiveHasNextListner aListner){
		iHasNextListner = null;
	}
	
	public void SetNewItemListner(LiveNewItemListner aListner){
		iNewItemListner = aListner;
	}
	
	public void UnSetNewItemListner(LiveNewItemListner aListner){
		iNewItemListner = null;
	}
	
	public void SetRefreshListener(LiveRefreshStatusListener aListener){
		iRefreshListner = aListener;
	}
	
	public abstract int HasPrev();
	
	public abstract int HasNext();
	
	public abstract void Refresh();
	
	public abstract Object Prev();
	
	public abstract Object Next();
	
	public abstract int Count();
	
	public abstract Object GetItemAt(int aIndex);
	
	public abstract int GetPosition();
	
	public abstract void SetPosition(int aIndex);

}
