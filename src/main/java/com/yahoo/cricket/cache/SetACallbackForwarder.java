/*
 * Passes the reply of a Set A latest-item refresh to applyNewItems, along with the caller's
 * ItemCallback.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.commentary.CommentaryListener;

final class SetACallbackForwarder implements CommentaryListener {
    final AlbumSetALoader albumSetALoader;
    final ItemCallback itemCallback;

    SetACallbackForwarder(AlbumSetALoader base, ItemCallback callbk) {
        albumSetALoader = base;
        itemCallback = callbk;
    }

    @Override
    public final void onResult(int changeMarker, int changeSeq, int itemCount) {
        // A reply that arrives after release has cleared busy is ignored, so no stale items are
        // applied.
        if (albumSetALoader.busy) {
            albumSetALoader.applyNewItems(changeMarker, changeSeq, itemCount, itemCallback);
        }
    }
}
