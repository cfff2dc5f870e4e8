/*
 * Callback receiving each player's index and profile as its thumbnail fetch completes.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.modelimpl.PlayerProfile;

public interface SquadThumbnailListener {

	public void onPlayerProfile(int index, PlayerProfile player);
}
