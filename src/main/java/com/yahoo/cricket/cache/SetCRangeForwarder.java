/*
 * Routes the reply of a Set C windowed load to applyItems, which adds the reply's total to nextSeq
 * and pendingShift.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.commentary.CommentaryListener;

final class SetCRangeForwarder implements CommentaryListener {
    final AlbumSetCLoader albumSetCLoader;
    final CommentaryListener commentaryListener;

    SetCRangeForwarder(AlbumSetCLoader ascl, CommentaryListener cl) {
        albumSetCLoader = ascl;
        commentaryListener = cl;
    }

    @Override
    public final void onResult(int changeMarker, int changeSeq, int itemCount) {
        // Skipped when busy is false, so a request that release has reset never applies its items.
        if (albumSetCLoader.busy) {
            albumSetCLoader.applyItems(changeMarker, changeSeq, itemCount, commentaryListener);
        }
    }
}
