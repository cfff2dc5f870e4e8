package com.yahoo.cricket.cache;

/**
 * Each request starts only when no other is in flight. A call made while loading is ignored and
 * its listener never hears back.
 */
public final class AlbumBlockLoader extends AlbumLoaderBase {

    public AlbumBlockLoader(int matchId, int inningsNumber) {
        super(matchId, inningsNumber);
    }

    @Override
    public void loadPage(int index, com.yahoo.cricket.commentary.CommentaryListener listener) {
        if (!this.busy) {
            this.busy = true;
            loader.loadSetESpan(this.inningsNumber, this.innings, index, new RemoveCallbackForwarder(this, listener));
        }
    }

    @Override
    public void loadNext(com.yahoo.cricket.commentary.CommentaryListener listener) {
        if (!this.busy) {
            this.busy = true;
            loader.loadSetERange(this.inningsNumber, this.innings, this.nextSeq, this.windowSize, new LoadCallbackForwarder(this, listener));
        }
    }

    @Override
    public void refreshPair(com.yahoo.cricket.commentary.CommentaryListener listener) {
        if (!this.busy) {
            this.busy = true;
            // Only this request creates the loader when it is null. The other requests use it
            // unchecked, so they need start() to have run.
            if (loader == null) {
                loader = new com.yahoo.cricket.database.MultiRequestLoader();
            }
            loader.loadPairThree(this.inningsNumber, this.innings, new CompleteCallbackForwarder(this, listener));
        }
    }

    @Override
    public void refreshLatest(ItemCallback callback) {
        if (!this.busy) {
            this.busy = true;
            // Asks for one item starting at position 1, in the same (offset, count) form that loadNext
            // uses.
            loader.loadSetERange(this.inningsNumber, this.innings, 1, 1, new ItemCallbackForwarder(this, callback));
        }
    }
}
