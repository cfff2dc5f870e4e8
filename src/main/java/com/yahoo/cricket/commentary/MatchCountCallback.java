package com.yahoo.cricket.commentary;

/**
 * resultCode is HTTP_OK or -1; matchCount is -1 when the reply had no results object.
 */
public interface MatchCountCallback {

    // match count callback
    void onMatchCount(int resultCode, int matchCount);

}
