/*
 * Routes the reply of a Set B page load to applyFullBlock, which replaces items but leaves the
 * window counters unchanged.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.commentary.CommentaryListener;

final class SetBSpanForwarder implements CommentaryListener {
    final AlbumSetBLoader albumSetBLoader;
    final CommentaryListener commentaryListener;

    SetBSpanForwarder(AlbumSetBLoader asbl, CommentaryListener cl) {
        albumSetBLoader = asbl;
        commentaryListener = cl;
    }

    @Override
    public final void onResult(int changeMarker, int changeSeq, int itemCount) {
        // The second argument is the number of balls read from the loader; the third is passed on
        // as the total.
        if (albumSetBLoader.busy) {
            albumSetBLoader.applyFullBlock(changeMarker, changeSeq, itemCount, commentaryListener);
        }
    }
}
