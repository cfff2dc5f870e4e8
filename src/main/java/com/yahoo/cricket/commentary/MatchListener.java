/*
 * Callback that fires when a match scorecard request has ended.
 */
package com.yahoo.cricket.commentary;

public interface MatchListener {
    public void onFinished();
}
