/*
 * Numeric play phase set by LiveMatch.setStatus2; it stays -1 until a known status change arrives.
 */
package com.yahoo.cricket.modelimpl;

public final class PlayState
{
	int state;
	
	public PlayState()
	{
		state = -1;
	}
	
}
