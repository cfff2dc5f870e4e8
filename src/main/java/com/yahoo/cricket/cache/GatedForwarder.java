package com.yahoo.cricket.cache;

/**
 * Passes a result to the loader's applyItems only while the loader is still busy. Later
 * results are dropped.
 */
final class GatedForwarder implements com.yahoo.cricket.commentary.CommentaryListener {
    final ItemBatchLoader owner;
    final com.yahoo.cricket.commentary.CommentaryListener callback;
    GatedForwarder(ItemBatchLoader loader,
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
