package com.yahoo.cricket.cache;

import com.yahoo.cricket.modelimpl.MatchModel;

/**
 * Receives MatchController load results. Every finished load brings one of onMatchChanged,
 * onMatchLoaded or onLoadFailed.
 */
public interface MatchModelListener {

    // First successful load of the match
    public void onMatchChanged(MatchModel match);

    // Load finished with a status other than 200
    public void onLoadFailed(int status);

    // Later successful load of the match
    public void onMatchLoaded(MatchModel match);

    // A load request has finished
    public void onRefreshStarted();

    // A load request is about to start
    public void onRefreshStopped();

    /**
     * Called from DeclaredRefreshListener when the match reports finish.
     */
    public void onRefreshFailed();
    
}
