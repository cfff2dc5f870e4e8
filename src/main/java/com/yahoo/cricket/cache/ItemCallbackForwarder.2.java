package com.yahoo.cricket.cache;

import com.yahoo.cricket.commentary.CommentaryListener;

/**
 * Routes a loadNext result to an ItemCallback, so initialLoad reports through the refresh path.
 * Arguments pass through in the same order.
 */
final class ItemCallbackForwarder implements CommentaryListener {
    final ItemCallback itemCb;

    final AlbumLoaderBase albumLoaderBase;

    ItemCallbackForwarder(AlbumLoaderBase ab, ItemCallback ic) {
        albumLoaderBase = ab;
        itemCb = ic;
    }

    @Override
    public final void onResult(int changeMarker, int changeSeq, int itemCount) {
        itemCb.onItem(changeMarker, changeSeq, itemCount);
    }
}
