/*
 * Receives a request status and a photo count.
 */
package com.yahoo.cricket.commentary;

public interface PhotoCountListener {
    public void onResult(int status, int count);
}
