/*
 * Declares what a matches handler offers a screen: stepping to the next or previous match, getting
 * fresh content for one match by its id, and stopping updates. Every content call returns a
 * MatchesUILayoutListener.MatchesObserverContent, so the caller renders from that one type.
 */
package com.yahoo.cricket.uihandlers;

import com.yahoo.cricket.ui.MatchesUILayoutListener;

/**
 * The next and previous calls take no argument, so an implementation must keep its own current
 * position between calls.
 */
public interface MatchesUIHandlerInterface {

	/***************************************************************************
	 * get next match content.
	 **************************************************************************/
	public MatchesUILayoutListener.MatchesObserverContent getNextMatchContent() ;

	/***************************************************************************
	 * get previous match content.
	 **************************************************************************/
	public MatchesUILayoutListener.MatchesObserverContent getPreviousMatchContent();

	/***************************************************************************
	 * get match content for the given matchID.
	 **************************************************************************/
	public MatchesUILayoutListener.MatchesObserverContent refreshMatchContent(int matchId);

	/***************************************************************************
	 * stops updates.
	 **************************************************************************/
	public void stopUpdates();

}
