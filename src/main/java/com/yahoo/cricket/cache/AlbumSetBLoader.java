/*
 * Loads Set B commentary for one innings through the shared MultiRequestLoader. Each request sets
 * busy and hands a forwarder to the loader. A page reply goes to applyFullBlock, a windowed reply
 * to applyItems, and a latest-item reply to applyNewItems.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.commentary.CommentaryListener;

public final class AlbumSetBLoader extends AlbumLoaderBase {

    public AlbumSetBLoader(int m, int n) {
        super(m, n);
    }

    @Override
    public final void loadPage(int n, CommentaryListener commentarylistener) {
        // A call made while a request is outstanding is dropped, not queued, and its listener is
        // never called.
        if (busy) {
            return;
        }
        busy = true;
        loader.loadSetBSpan(inningsNumber, innings, n, new SetBSpanForwarder(this,
            commentarylistener));
    }

    @Override
    public final void loadNext(CommentaryListener commentarylistener) {
        if (busy) {
            return;
        }
        busy = true;
        // start() must have run first, since it creates loader and sets nextSeq to 1 and
        // windowSize to 5.
        loader.loadSetBRange(inningsNumber, innings, nextSeq, windowSize,
            new SetBRangeForwarder(this, commentarylistener));
    }

    /* perform Set B refresh of pair - not applicable */
    @Override
    public final void refreshPair(CommentaryListener commentarylistener) {}

    /* perform latest Set B refresh */
    @Override
    public final void refreshLatest(ItemCallback itemcallback) {
        if (busy) {
            return;
        }
        busy = true;
        // Sequence 1 with a count of 1 fetches only the newest item, which applyNewItems compares
        // with firstIndex.
        loader.loadSetBRange(inningsNumber, innings, 1, 1, new SetBCallbackForwarder(this,
            itemcallback));
    }
}
