package com.yahoo.cricket.cache;

/**
 * Forwards a ranged load result to applyItems, but only while the owner is still busy.
 */
final class LoadCallbackForwarder implements com.yahoo.cricket.commentary.CommentaryListener {
    final AlbumBlockLoader owner;
    final com.yahoo.cricket.commentary.CommentaryListener callback;
    LoadCallbackForwarder(AlbumBlockLoader loader,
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
