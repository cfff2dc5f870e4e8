/*
 * Looks up a PlayerProfile by id with a linear scan of players, returning the first match or null.
 * setPlayers must be called before findPlayer.
 */
package com.yahoo.cricket.modelimpl;

import com.yahoo.cricket.engine.NowonArrayList;

public final class PlayerProfileLookup
{
	NowonArrayList players;
	NowonArrayList reserves = null;

	public final void setPlayers(NowonArrayList newPlayers) { this.players = newPlayers; }

	public final PlayerProfile findPlayer(String playerId) {
		PlayerProfile result = null;

		for(int index = 0; index < players.Size(); index++)
		{
			if(playerId.equals(((PlayerProfile) players.Get(index)).GetId()))
			{
				result = (PlayerProfile) players.Get(index);
				break;
			}
		}

		return result;
	}
}
