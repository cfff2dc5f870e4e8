/*
 * Receives a thumbnail lookup outcome: a status and the image name, which may be null.
 */
package com.yahoo.cricket.commentary;

public interface ThumbnailCallback {

    // thumbnail callback
    void onThumbnail(int status, String url);

}
