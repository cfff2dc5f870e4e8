/*
 * Callback receiving the player count and status once a squad fetch finishes.
 */
package com.yahoo.cricket.cache;

public interface PlayerFetchListener {

	public void onPlayersFetched(int count, int status);
}
