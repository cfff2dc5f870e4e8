/*
 * Callback receiving the item count and status of a block load.
 */
package com.yahoo.cricket.cache;

public interface BlockLoadListener {

	public void onBlocksLoaded(int count, int status);
}
