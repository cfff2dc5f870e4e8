package com.yahoo.cricket.cache;

/**
 * Forwards the count result of loadTotal to applyItems, but only while the owner is still
 * busy.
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
        if (owner.busy) {
            owner.applyItems(x, y, z, callback);
        }
    }
}
