/*
 * Callback receiving each league block's count and status, then one final completion call.
 */
package com.yahoo.cricket.cache;

public interface TeamBlockListener {

	public void onBlockFetched(String league, int count, int status);
	public void onAllBlocksLoaded();

}
