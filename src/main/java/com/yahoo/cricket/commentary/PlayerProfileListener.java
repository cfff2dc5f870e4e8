/*
 * Connects one player profile request to a PlayerProfileCallback. An error reports -1 with no
 * profile. A response is parsed by PlayerApi.parsePlayer and passed on with HTTP_OK, even when
 * parsing gave null.
 */
package com.yahoo.cricket.commentary;

import com.yahoo.cricket.modelimpl.PlayerProfile;

import java.net.HttpURLConnection;

/**
 * Listens for a single player asynchronous info request
 */
final class PlayerProfileListener implements ResponseCallback {

    final PlayerProfileCallback callback;
    final PlayerApi owner;
    final String playerId;


    // initialize
    PlayerProfileListener(PlayerApi owner, String playerId, PlayerProfileCallback callback) {
        this.owner = owner;
        this.callback = callback;
	    this.playerId = playerId;
    }

    @Override public final void onStart() {
    }

    @Override public final void onError(String exception) {
        callback.onPlayerProfile(-1, null);
    }

    @Override public final void onSuccess(String result) {
	    PlayerProfile profile = PlayerApi.parsePlayer(result);
	    // When the answer carries an id different from the requested one, the requested id
	    // replaces it; for example, a request for 42 answered with id 042 yields 42. A null id on
	    // either side is left unchanged.
	    if (profile != null && playerId != null && profile.GetId() != null && !profile.GetId().equals(playerId)) {
		    profile.SetId(playerId);
	    }
	    callback.onPlayerProfile(HttpURLConnection.HTTP_OK, profile);
    }
}
