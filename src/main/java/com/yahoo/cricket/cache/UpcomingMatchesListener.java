/*
 * Callback receiving the status and match count of a calendar load.
 */
package com.yahoo.cricket.cache;

public interface UpcomingMatchesListener {

	public void onMatchesLoaded(int status, int count);
}
