/*
 * Turns a thumbnail query answer into a ThumbnailCallback call. A request error reports -1, while
 * a response is read down through query, results, Player and PersonalDetails to the image name.
 */
package com.yahoo.cricket.commentary;

import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * Listens for a single player asynchronous thumbnail request
 */
final class ThumbnailListener implements ResponseCallback {

	final ThumbnailCallback callback;
	final PlayerApi owner;

    // initialize
    ThumbnailListener(PlayerApi owner, ThumbnailCallback callback) {
		this.owner = owner;
        this.callback = callback;
    }

    @Override public final void onStart() {
    }

    @Override public final void onError(String exception) {
        callback.onThumbnail(-1, null);
    }

    @Override public final void onSuccess(String result) {
        try {
            JSONObject jsn = new JSONObject(result);
            JSONObject jsnPlayer = jsn.getJSONObject("query").optJSONObject("results").getJSONObject("Player");
            JSONObject jsnPersonalDetails = jsnPlayer.getJSONObject("PersonalDetails");
	        // The null fallback makes a missing image name arrive as null rather than as empty
	        // text.
	        callback.onThumbnail(HttpURLConnection.HTTP_OK, jsnPersonalDetails.optString("PlayerThumbImgName", null));
        } catch (Exception e) {
            // Any failure to read the answer, including a missing results object, still reports
            // HTTP_OK but with a null name, so only -1 marks a failed request.
            callback.onThumbnail(HttpURLConnection.HTTP_OK, null);
        }
    }
}
