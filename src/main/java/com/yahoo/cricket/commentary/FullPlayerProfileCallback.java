/*
 * Receives the outcome of a full player profile fetch: a status and the parsed profile.
 */
package com.yahoo.cricket.commentary;

import com.yahoo.cricket.modelimpl.FullPlayerProfile;

public interface FullPlayerProfileCallback {

    // full player profile callback
    void onFullProfile(int status, FullPlayerProfile profile);

}
