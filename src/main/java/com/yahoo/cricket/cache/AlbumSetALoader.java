package com.yahoo.cricket.cache;

import com.yahoo.cricket.commentary.CommentaryListener;

/**
 * Set A loader, the one CommentaryLoaders keeps and the refresh timer uses. refreshPair does
 * nothing here, so its listener is never called.
 */
public final class AlbumSetALoader extends AlbumLoaderBase {

    public AlbumSetALoader(int m, int n) {
        super(m, n);
    }

    /* perform Set A load from offset */
    @Override
    public final void loadPage(int n, CommentaryListener commentarylistener) {
        if (busy) {
            return;
        }

        busy = true;
        loader.loadSetASpan(inningsNumber, innings, n, new SetASpanForwarder(this,
                commentarylistener));
    }

    /* perform Set A load from latest round-off point */
    @Override
    public final void loadNext(CommentaryListener commentarylistener) {
        if (busy) {
            return;
        }

        busy = true;
        loader.loadSetARange(inningsNumber, innings, nextSeq, windowSize, new SetARangeForwarder(
            this, commentarylistener));
    }

    /* perform Set A refresh of pair - not applicable */
    @Override
    public final void refreshPair(CommentaryListener commentarylistener) {}

    /* perform latest Set A refresh */
    @Override
    public final void refreshLatest(ItemCallback itemcallback) {
        if (busy) {
            return;
        }
        busy = true;
        // Sequence 1 with count 1 fetches just the latest item, for the jump check in
        // applyNewItems.
        loader.loadSetARange(inningsNumber, innings, 1, 1, new SetACallbackForwarder(this,
            itemcallback));
    }
}
