/*
 * Routes the reply of a Set B windowed load to applyItems, which moves nextSeq on by the reply's
 * total.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.commentary.CommentaryListener;

final class SetBRangeForwarder implements CommentaryListener {
    final AlbumSetBLoader albumSetBLoader;
    final CommentaryListener commentaryListener;

    SetBRangeForwarder(AlbumSetBLoader asbl, CommentaryListener cl) {
        albumSetBLoader = asbl;
        commentaryListener = cl;
    }

    @Override
    public final void onResult(int changeMarker, int changeSeq, int itemCount) {
        // A reply that arrives once busy has been cleared is dropped without notifying the
        // listener.
        if (albumSetBLoader.busy) {
            albumSetBLoader.applyItems(changeMarker, changeSeq, itemCount, commentaryListener);
        }
    }
}
