package com.yahoo.cricket.cache;

/**
 * The same loading gate, forwarding to applyFullBlock, the handler used for index-based
 * requests.
 */
final class GatedRemoveForwarder implements com.yahoo.cricket.commentary.CommentaryListener {
    final ItemBatchLoader owner;
    final com.yahoo.cricket.commentary.CommentaryListener callback;
    GatedRemoveForwarder(ItemBatchLoader loader,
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
