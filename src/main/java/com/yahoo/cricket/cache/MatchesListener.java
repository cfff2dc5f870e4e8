/*
 * Callback for a parsed match; a null model signals failure or empty data.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.modelimpl.MatchModel;

public interface MatchesListener {
    void onMatchesLoaded(int requestId, MatchModel matchInfo);
}
