package com.yahoo.cricket.cache;

import com.yahoo.cricket.commentary.CommentaryListener;

/**
 * Forwards a first-item result to applyNewItems, but only while the owner is still busy.
 * Built on an AlbumLoaderBase, it routes a loadNext result to an ItemCallback, so initialLoad
 * reports through the refresh path. Arguments pass through in the same order.
 */
final class ItemCallbackForwarder implements CommentaryListener {
    final AlbumBlockLoader owner;
    final ItemCallback callback;

    final AlbumLoaderBase albumLoaderBase;

    ItemCallbackForwarder(AlbumBlockLoader loader,
                          ItemCallback listener) {
        owner = loader;
        callback = listener;
        albumLoaderBase = null;
    }

    ItemCallbackForwarder(AlbumLoaderBase ab, ItemCallback ic) {
        albumLoaderBase = ab;
        callback = ic;
        owner = null;
    }

    @Override
    public final void onResult(int changeMarker, int changeSeq, int itemCount) {
        if (owner == null) {
            callback.onItem(changeMarker, changeSeq, itemCount);
        } else if (owner.busy) {
            owner.applyNewItems(changeMarker, changeSeq, itemCount, callback);
        }
    }
}
