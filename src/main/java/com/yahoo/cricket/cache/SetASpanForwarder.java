/*
 * Routes the reply of a Set A page load to applyFullBlock, which refills items without moving
 * nextSeq.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.commentary.CommentaryListener;

final class SetASpanForwarder implements CommentaryListener {
    final AlbumSetALoader albumSetALoader;
    final CommentaryListener commentaryListener;

    SetASpanForwarder(AlbumSetALoader asal, CommentaryListener cl) {
        albumSetALoader = asal;
        commentaryListener = cl;
    }

    @Override
    public final void onResult(int changeMarker, int changeSeq, int itemCount) {
        // The second argument is how many balls are read from the loader; null balls are dropped.
        if (albumSetALoader.busy) {
            albumSetALoader.applyFullBlock(changeMarker, changeSeq, itemCount, commentaryListener);
        }
    }
}
