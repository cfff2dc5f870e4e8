/*
 * Passes the reply of a Set B latest-item refresh to applyNewItems, which may notify itemCallback
 * or restart a full load.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.commentary.CommentaryListener;

final class SetBCallbackForwarder implements CommentaryListener {
    final AlbumSetBLoader albumSetBLoader;
    final ItemCallback itemCallback;

    SetBCallbackForwarder(AlbumSetBLoader asbl, ItemCallback itemcallback) {
        albumSetBLoader = asbl;
        itemCallback = itemcallback;
    }

    @Override
    public final void onResult(int changeMarker, int changeSeq, int itemCount) {
        // Acts only while the Set B loader is still busy, so a reply arriving after release is
        // ignored.
        if (albumSetBLoader.busy) {
            albumSetBLoader.applyNewItems(changeMarker, changeSeq, itemCount, itemCallback);
        }
    }
}
