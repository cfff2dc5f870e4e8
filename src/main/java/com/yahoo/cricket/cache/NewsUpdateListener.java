package com.yahoo.cricket.cache;

/**
 * status is 200 for cache hits and limit replies. Database loads pass their own status.
 */
public interface NewsUpdateListener {
	/*Reports the outcome of a news load request*/
	void onItemsUpdated(int itemsProcessed, int status, boolean endReached, boolean partialLoad);
}
