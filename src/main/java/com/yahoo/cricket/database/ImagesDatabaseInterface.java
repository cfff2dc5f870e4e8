package com.yahoo.cricket.database;

// interface for images database
public interface ImagesDatabaseInterface {

    // ImageAvailable
    // Args: aStatus - HTTP STATUS error codes
    //            aUrl - url used for querying the image
    // description: This function will be called whenever an image query is complete.
    // If there is no image, contents will be null. aStatus must be used to get the status
    void ImageAvailable(int aStatus, String aUrl, byte[] aContents);

    // ThumbnailAvailable
    // Args: aStatus - HTTP STATUS error codes
    //            aUrl - url of the thumbnail which was fetched
    // description: This function will be called whenever a thumbnail query is complete.
    // If there is no image, contents will be null. aStatus must be used to get the status
    void ThumbnailAvailable(int aStatus, String aUrl, byte[] aContents);
}
