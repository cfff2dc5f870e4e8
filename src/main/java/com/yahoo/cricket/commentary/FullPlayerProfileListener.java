/*
 * Connects one full-profile request to a FullPlayerProfileCallback. A request error reports -1
 * with no profile, and a response is parsed by PlayerApi.parsePlayerProfile and passed on with
 * HTTP_OK.
 */
package com.yahoo.cricket.commentary;

import com.yahoo.cricket.modelimpl.FullPlayerProfile;

import java.net.HttpURLConnection;

/**
 * Listens for a single player asynchronous info request
 */
final class FullPlayerProfileListener implements ResponseCallback {

    final FullPlayerProfileCallback callback;
    final PlayerApi owner;


    // initialize
    FullPlayerProfileListener(PlayerApi owner, FullPlayerProfileCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override public final void onStart() {
    }

    @Override public final void onError(String exception) {
        callback.onFullProfile(-1, null);
    }

    @Override public final void onSuccess(String result) {
	    // parsePlayerProfile returns null when the response has no results or no PlayerProfile, so
	    // the callback can get HTTP_OK with a null profile.
	    FullPlayerProfile profile = PlayerApi.parsePlayerProfile(result);
	    callback.onFullProfile(HttpURLConnection.HTTP_OK, profile);
    }
}
