/*
 * Loads Set C commentary for one innings, and is the only set loader here whose refreshPair sends
 * a request. Each call sets busy before handing a forwarder to the shared loader. The forwarder
 * checks busy before passing the reply to applyFullBlock, applyItems or applyNewItems.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.commentary.CommentaryListener;

public final class AlbumSetCLoader extends AlbumLoaderBase {

    public AlbumSetCLoader(int m, int n) {
        super(m, n);
    }

    /* perform Set C load from offset */
    @Override
    public final void loadPage(int i, CommentaryListener commentarylistener) {
        // While busy, the call returns at once and the listener gets no callback.
        if (busy) {
            return;
        }
        busy = true;
        loader.loadSetCSpan(inningsNumber, innings, i, new SetCSpanForwarder(this,
                commentarylistener));
    }


    /* perform Set C load from latest round-off point */
    @Override
    public final void loadNext(CommentaryListener commentarylistener) {
        if (busy) {
            return;
        }
        busy = true;
        loader.loadSetCRange(inningsNumber, innings, nextSeq, windowSize,
            new SetCRangeForwarder(this, commentarylistener));
    }

    /* perform Set C refresh of pair */
    @Override
    public final void refreshPair(CommentaryListener commentarylistener) {
        if (busy) {
            return;
        }
        busy = true;
        // The pair reply goes to applyItems, so it advances nextSeq and pendingShift by the
        // reply's total, like a windowed load.
        loader.loadPairTwo(inningsNumber, innings, new SetCPairForwarder(this,
                commentarylistener));
    }

    /** perform latest Set C refresh */
    @Override
    public final void refreshLatest(ItemCallback itemcallback) {
        if (busy) {
            return;
        }
        busy = true;
        // Fetching only item 1 lets applyNewItems decide whether to notify the callback or reload
        // everything from the start.
        loader.loadSetCRange(inningsNumber, innings, 1, 1,
                new SetCCallbackForwarder(this, itemcallback));
    }
}
