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
    public void loadAt(int index, com.yahoo.cricket.commentary.CommentaryListener listener) {
        if (!this.loading) {
            this.loading = true;
            dataSource.requestItems(this.matchId, this.inningsId, index, new RemoveCallbackForwarder(this, listener));
        }
    }

    @Override
    public void load(com.yahoo.cricket.commentary.CommentaryListener listener) {
        if (!this.loading) {
            this.loading = true;
            dataSource.requestItems(this.matchId, this.inningsId, this.offset, this.count, new LoadCallbackForwarder(this, listener));
        }
    }

    @Override
    public void loadTotal(com.yahoo.cricket.commentary.CommentaryListener listener) {
        if (!this.loading) {
            this.loading = true;
            // Only this request creates dataSource when it is null. The other requests use it
            // unchecked, so they need it already set.
            if (dataSource == null) {
                dataSource = new com.yahoo.cricket.database.MultiRequestLoader();
            }
            dataSource.requestCount(this.matchId, this.inningsId, new CompleteCallbackForwarder(this, listener));
        }
    }

    @Override
    public void loadFirst(ItemCallback callback) {
        if (!this.loading) {
            this.loading = true;
            // Asks for one item starting at position 1, in the same (offset, count) form that load
            // uses.
            dataSource.requestItems(this.matchId, this.inningsId, 1, 1, new ItemCallbackForwarder(this, callback));
        }
    }
}
