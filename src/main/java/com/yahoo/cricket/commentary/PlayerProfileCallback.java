/*
 * Receives the outcome of a basic player profile fetch: a status and the profile.
 */
package com.yahoo.cricket.commentary;

import com.yahoo.cricket.modelimpl.PlayerProfile;

public interface PlayerProfileCallback {

    // player profile callback
    void onPlayerProfile(int status, PlayerProfile profile);

}
