/*
 * Callback contract that delivers a score update's id, status, reminder flag and login flag.
 */
package com.yahoo.cricket.cache;

public interface ScoreUpdateListener {
    public void onScoreUpdate (int id, int status, boolean hasReminders, boolean loggedIn);
}
