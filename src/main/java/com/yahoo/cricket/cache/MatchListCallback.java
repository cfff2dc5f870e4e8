/*
 * UI hooks for progress display and for status plus match count after refreshes (onMatchesLoaded)
 * or fixture loads (onMatchesUpdated).
 */
package com.yahoo.cricket.cache;

public interface MatchListCallback
{

    public abstract void showProgress();

    public abstract void onMatchesLoaded(int i, int j);

    public abstract void hideProgress();

    public abstract void onMatchesUpdated(int i, int j);
}
