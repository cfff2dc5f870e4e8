/*
 * Receives a status, 200 or -1, and the number of upcoming matches found.
 */
package com.yahoo.cricket.commentary;

public interface UpcomingMatchesListener {
    public void onResult(int status, int count);
}
