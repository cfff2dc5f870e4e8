/*
 * Implements BallResultListener, but hands the Set C pair reply to applyItems with the caller's
 * CommentaryListener, so the window counters move as they do for a range load.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.commentary.CommentaryListener;
import com.yahoo.cricket.commentary.BallResultListener;

final class SetCPairForwarder implements BallResultListener {
    final AlbumSetCLoader albumSetCLoader; 
    final CommentaryListener commentaryListener;

    SetCPairForwarder(AlbumSetCLoader ascl, CommentaryListener cl) {
        albumSetCLoader = ascl;
        commentaryListener = cl;
    }

    @Override
    public final void onResult(int changeId, int changeSeq, int itemCount) {
        // Acts only while the Set C loader is still busy; a late reply is dropped.
        if (albumSetCLoader.busy) {
            albumSetCLoader.applyItems(changeId, changeSeq, itemCount, commentaryListener);
        }
    }
}
