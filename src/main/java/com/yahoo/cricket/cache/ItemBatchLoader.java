/*
 * Loads Set D commentary for one innings, using a separate gated forwarder for each kind of
 * request. Every method sets busy before asking the shared loader, and a call made while busy
 * returns without effect. refreshPair asks for pair one, and refreshLatest fetches item 1 with a
 * count of 1.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.commentary.CommentaryListener;

public final class ItemBatchLoader extends AlbumLoaderBase {

    public ItemBatchLoader(int m, int n) {
        super(m, n);
    }

    @Override
    public final void loadPage(int n, CommentaryListener commentarylistener) {
        if (busy) {
            return;
        }
        busy = true;
        loader.loadSetDSpan(inningsNumber, innings, n, new GatedRemoveForwarder(this,
            commentarylistener));
    }

    /* perform Set D load from latest round-off point */
    @Override
    public final void loadNext(CommentaryListener commentarylistener) {
        if (busy) {
            return;
        }

        busy = true;
        // Continues from nextSeq with a window of windowSize items; start() first sets these to 1
        // and 5.
        loader.loadSetDRange(inningsNumber, innings, nextSeq, windowSize, new GatedForwarder(this,
            commentarylistener));
    }

    @Override
    public final void refreshPair(CommentaryListener commentarylistener) {
        if (busy) {
            return;
        }

        busy = true;
        loader.loadPairOne(inningsNumber, innings, new GatedProgressForwarder(this,
            commentarylistener));
    }

    /* perform latest Set D refresh */
    @Override
    public final void refreshLatest(ItemCallback itemcallback) {
        if (busy) {
            return;
        }
        busy = true;
        loader.loadSetDRange(inningsNumber, innings, 1, 1, new GatedItemForwarder(this,
            itemcallback));
    }
}
