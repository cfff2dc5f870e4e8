/*
 * Receives each status ticker text from a LiveMatch.
 */
package com.yahoo.cricket.modelimpl;

public interface MatchUpdateListener
{
	void onStatusUpdate(String text);
}
