package com.yahoo.cricket.cache;

/**
 * Forwards the count result of loadTotal to handleResult, but only while the owner is still
 * loading.
 */
final class CompleteCallbackForwarder implements com.yahoo.cricket.commentary.BallResultListener {
    final AlbumBlockLoader owner;
    final com.yahoo.cricket.commentary.CommentaryListener callback;
    CompleteCallbackForwarder(AlbumBlockLoader loader,
                              com.yahoo.cricket.commentary.CommentaryListener listener) {
        owner = loader;
        callback = listener;
    }
    @Override
    public void onResult(int x, int y, int z) {
        if (owner.loading) {
            owner.handleResult(x, y, z, callback);
        }
    }
}
