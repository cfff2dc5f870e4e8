/*
 * Asks a PlayerInfo for its full profile and reports to the given listener through
 * PlayerProfileListener.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.data.PlayerInfo;

public final class PlayerProfileFetcher {
	public void fetchPlayerProfile (PlayerInfo player, ProfileResultListener listener) {
		player.FetchFullPlayerProfile(new PlayerProfileListener (this, listener));
	}
}
