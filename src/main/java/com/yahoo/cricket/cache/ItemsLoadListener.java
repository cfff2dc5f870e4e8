package com.yahoo.cricket.cache;

/**
 * Told when AlbumItemsCache has loaded one range of recent matches.
 */
public interface ItemsLoadListener {

	/**
	 * count is the loader's reported count (-1 or 0 when the range holds none), not the cached
	 * list size.
	 */
	public void onItemsLoaded(int status, int count);
}
