package com.yahoo.cricket.cache;

/**
 * Forwards an index-based load result to applyFullBlock, but only while the owner is still
 * busy.
 */
final class RemoveCallbackForwarder implements com.yahoo.cricket.commentary.CommentaryListener {
    final AlbumBlockLoader owner;
    final com.yahoo.cricket.commentary.CommentaryListener callback;
    RemoveCallbackForwarder(AlbumBlockLoader loader,
                            com.yahoo.cricket.commentary.CommentaryListener listener) {
        owner = loader;
        callback = listener;
    }
    @Override
    public void onResult(int x, int y, int z) {
        if (owner.busy) {
            owner.applyFullBlock(x, y, z, callback);
        }
    }
}
