package com.yahoo.cricket.cache;

/**
 * The same loading gate, but it routes to applyNewItems with a single-item callback.
 */
final class GatedItemForwarder implements com.yahoo.cricket.commentary.CommentaryListener {
    final ItemBatchLoader owner;
    final ItemCallback callback;
    GatedItemForwarder(ItemBatchLoader loader,
                       ItemCallback listener) {
        owner = loader;
        callback = listener;
    }
    @Override
    public void onResult(int x, int y, int z) {
        if (owner.busy) {
            owner.applyNewItems(x, y, z, callback);
        }
    }
}
