/*
 * Routes the reply of a Set C page load to applyFullBlock, which refills items and clears busy
 * without moving nextSeq.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.commentary.CommentaryListener;

final class SetCSpanForwarder implements CommentaryListener {
    final AlbumSetCLoader albumSetCLoader;
    final CommentaryListener commentaryListener;

    SetCSpanForwarder(AlbumSetCLoader ascl, CommentaryListener cl) {
        albumSetCLoader = ascl;
        commentaryListener = cl;
    }

    @Override
    public final void onResult(int changeMarker, int changeSeq, int itemCount) {
        // The second argument is the number of balls read from the loader; null balls are skipped.
        if (albumSetCLoader.busy) {
            albumSetCLoader.applyFullBlock(changeMarker, changeSeq, itemCount, commentaryListener);
        }
    }
}
