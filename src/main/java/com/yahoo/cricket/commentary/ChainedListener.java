package com.yahoo.cricket.commentary;

import java.net.HttpURLConnection;

/**
 * Listens for the response of an AlbumsServiceProvider request
 */
final class ChainedListener implements ResponseCallback {

    // provider whose request is answered
    final AlbumsServiceProvider state;

    // callback to execute on completion
    final AlbumCountListener callback;

    // initialize
    ChainedListener(AlbumsServiceProvider state, AlbumCountListener callback) {
        // loading on the provider decides whether this listener reports at all.
        this.state = state;
        this.callback = callback;
    }

    // clear the pending request state
    @Override public final void onStart() {
        // With loading cleared here, a later onError or onSuccess skips the callback unless
        // loading has been set again.
        state.request = null;
        state.loading = false;
    }

    // if canceled, inform callback and clean up
    @Override public final void onError(String exception) {
        // Reporting only while loading, and clearing it before calling back, makes each request
        // answer the callback at most once.
        if (callback != null && state.loading) {
            state.request = null;
            state.loading = false;
            callback.onResult(-1, 0);
        }
    }

    // parse the response and report the result
    @Override public final void onSuccess(String response) {
        // Albums are parsed even after a cancel, so state.albumCount is updated either way.
        state.parseAlbums(response);

        // if callback unregistered or canceled, return honorably
        if (callback != null && state.loading) {
            state.request = null;
            state.loading = false;
            callback.onResult(HttpURLConnection.HTTP_OK, state.albumCount);
        }
    }
}
