/*
 * Routes the reply of a Set A windowed load to applyItems, whose third argument advances nextSeq
 * and pendingShift.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.commentary.CommentaryListener;

final class SetARangeForwarder implements CommentaryListener {
    final AlbumSetALoader albumSetALoader;
    final CommentaryListener commentaryListener;

    SetARangeForwarder(AlbumSetALoader base, CommentaryListener callback) {
        albumSetALoader = base;
        commentaryListener = callback;
    }

    @Override
    public final void onResult(int changeMarker, int changeSeq, int itemCount) {
        // Skipped once busy is false, for example after release has run.
        if (albumSetALoader.busy) {
            albumSetALoader.applyItems(changeMarker, changeSeq, itemCount, commentaryListener);
        }
    }
}
