/*
 * Receives a request status, 200 or -1 from the callbacks here, and an album count.
 */
package com.yahoo.cricket.commentary;

public interface AlbumCountListener {
    public void onResult(int status, int count);
}
