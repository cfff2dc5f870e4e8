/*
 * Holds the loaders for one innings, using the innings values given at construction. The Set A
 * loader is built lazily and then reused. CommentaryManager.getLoader replaces the other three
 * fields on every call.
 */
package com.yahoo.cricket.cache;

public final class CommentaryLoaders {

    final CommentaryManager manager;
    int inningsNumber;
    int innings;

    // loaders for each commentary set
    AlbumLoaderBase setALoader;
    AlbumLoaderBase albumBlockLoader;
    AlbumLoaderBase setCLoader;

    AlbumLoaderBase itemBatchLoader;

    CommentaryLoaders(CommentaryManager m, int mset, int n) {
        manager = m;
        inningsNumber = mset;
        innings = n;
    }

    /* create and initialise Set A loader part */
    public final AlbumLoaderBase getSetALoader() {
        // Created and started only once, so later calls, including every timer tick, share the
        // same loader state.
        if (setALoader == null) {
            setALoader = new AlbumSetALoader(inningsNumber, innings);
            setALoader.start();
        }
        return setALoader;
    }

}
