/*
 * Passes the reply of a Set C latest-item refresh to applyNewItems, along with the caller's
 * ItemCallback.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.commentary.CommentaryListener;

final class SetCCallbackForwarder implements CommentaryListener {
    final AlbumSetCLoader albumSetCLoader;
    final ItemCallback itemCallback;

    SetCCallbackForwarder(AlbumSetCLoader ascl, ItemCallback itemcallback) {
        albumSetCLoader = ascl;
        itemCallback = itemcallback;
    }

    @Override
    public final void onResult(int changeMarker, int changeSeq, int itemCount) {
        // If release has already cleared busy, the reply is ignored and the callback is not
        // invoked.
        if (albumSetCLoader.busy) {
            albumSetCLoader.applyNewItems(changeMarker, changeSeq, itemCount, itemCallback);
        }
    }
}
