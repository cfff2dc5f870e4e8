/*
 * Bridges an HTTP response to AlbumCountListener, updating the shared request and loading fields
 * on AlbumsServiceProvider and reporting the album count.
 */
package com.yahoo.cricket.commentary;

final class AlbumListCallback implements ResponseCallback {
    final AlbumsServiceProvider  albums;
    final AlbumCountListener  listener;

    AlbumListCallback(AlbumsServiceProvider albums, AlbumCountListener listener) {
        this.albums = albums;
        this.listener = listener;
    }

    @Override
    public final void onStart() {
        // Clears the provider's request state; the notifications below only fire while loading is
        // true.
        albums.request = null;
        albums.loading = false;
    }

    @Override
    public final void onError(String exception) {
        // A failed request reports status -1 with count 0, and only once, because loading is
        // cleared before the listener is called.
        if (listener != null && albums.loading) {
            albums.loading = false;
            albums.request = null;
            listener.onResult(-1, 0);
        }
    }

    @Override
    public final void onSuccess(String response) {
        // Parsing runs before the loading check, so it happens even when the listener is not
        // notified.
        albums.parseAlbums(response);

        if (listener != null && albums.loading) {
            albums.loading = false;
            albums.request = null;
            listener.onResult(200, albums.albumCount);
        }
    }
}
