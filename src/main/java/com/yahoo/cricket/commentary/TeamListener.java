/*
 * Receives a status, 200 or -1, and an item count from the TeamsProvider callbacks.
 */
package com.yahoo.cricket.commentary;

public interface TeamListener {
    public void onResult(int status, int count);
}
