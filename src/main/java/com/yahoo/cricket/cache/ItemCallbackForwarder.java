package com.yahoo.cricket.cache;

/**
 * Forwards a first-item result to handleItemResult, but only while the owner is still loading.
 */
final class ItemCallbackForwarder implements com.yahoo.cricket.commentary.CommentaryListener {
    final AlbumBlockLoader owner;
    final ItemCallback callback;
    ItemCallbackForwarder(AlbumBlockLoader loader,
                          ItemCallback listener) {
        owner = loader;
        callback = listener;
    }
    @Override
    public void onResult(int x, int y, int z) {
        if (owner.loading) {
            owner.handleItemResult(x, y, z, callback);
        }
    }
}
