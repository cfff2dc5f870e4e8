/*
 * Handles the photo-list response for AlbumsServiceProvider. It stores the returned albums as a
 * JSON array on the provider, sets photoTotal to its length, and notifies PhotoCountListener while
 * a load is marked in progress.
 */
package com.yahoo.cricket.commentary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PhotoAlbumCallback implements ResponseCallback {
    final AlbumsServiceProvider albums;
    final PhotoCountListener listener;

    PhotoAlbumCallback(AlbumsServiceProvider albums, PhotoCountListener listener) {
        this.albums = albums;
        this.listener = listener;
    }

    @Override
    public final void onStart() {
        albums.request = null;
        albums.loading = false;
    }

    @Override
    public final void onError(String exception) {
        if (listener != null && albums.loading) {
            albums.request = null;
            albums.loading = false;
            listener.onResult(-1, 0);
        }
    }

    @Override
    public final void onSuccess(String response) {
        // Reset first so that any parse failure below reports a count of 0.
        albums.photoTotal = 0;

        try {
            if (response != "") {
                JSONObject json = new JSONObject(response);

                JSONObject query = json.getJSONObject("query");
                JSONObject results = query.getJSONObject("results");
                albums.photos = results.optJSONArray("PhotoAlbum");

                // A lone album comes back as an object rather than an array, so it is wrapped into
                // a new one-element array.
                if (albums.photos == null) {
                    albums.photos = new JSONArray();
                    albums.photos.put(query.getJSONObject("results").getJSONObject("PhotoAlbum"));
                }
                albums.photoTotal = albums.photos.length();
            }
        }
        catch (JSONException e) {
            // Parse errors are only logged; the listener below still gets status 200.
            android.util.Log.e("AlbumsServiceProvider", "JSONException in method ParsePhotoDetails: " + e.toString());
            e.printStackTrace();
        }
        catch (Exception ex) {
            android.util.Log.e("AlbumsServiceProvider", "Java Exception in method ParsePhotoDetails: " + ex.toString());
            ex.printStackTrace();
        }

        // Fires once per load, because loading is cleared before notifying; nothing is reported if
        // onStart has already cleared it.
        if (listener != null && albums.loading) {
            albums.request = null;
            albums.loading = false;
            listener.onResult(200, albums.photoTotal);
        }
    }
}
