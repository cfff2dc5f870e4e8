/*
 * Callback reporting, as a Boolean, whether another recent match is available.
 */
package com.yahoo.cricket.uihandlers;

public interface MRecentMatchObserver {
	public void RecentMatchesNextAvailable(Boolean aNextAvailable);
}
