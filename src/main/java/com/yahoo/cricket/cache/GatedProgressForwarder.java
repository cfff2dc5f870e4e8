package com.yahoo.cricket.cache;

/**
 * The same loading gate for a BallResultListener, forwarding to applyItems with a commentary
 * listener.
 */
final class GatedProgressForwarder implements com.yahoo.cricket.commentary.BallResultListener {
    final ItemBatchLoader owner;
    final com.yahoo.cricket.commentary.CommentaryListener callback;
    GatedProgressForwarder(ItemBatchLoader loader,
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
