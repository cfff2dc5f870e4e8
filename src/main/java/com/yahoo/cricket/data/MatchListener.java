/*
 * Callback that receives a MatchInfo once a match is loaded.
 */
package com.yahoo.cricket.data;

public interface MatchListener {
	public void onMatchLoaded(MatchInfo matchInfo);
}
