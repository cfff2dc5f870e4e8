package com.yahoo.cricket.cache;

import android.util.Log;

import com.yahoo.cricket.commentary.CommentaryListener;
import com.yahoo.cricket.data.Ball;
import com.yahoo.cricket.database.MultiRequestLoader;

import java.util.Vector;

/**
 * Base for loaders that fetch one commentary set of an innings in windows of items. Sequence 1 is
 * the latest item.
 */
public abstract class AlbumLoaderBase {
    MultiRequestLoader loader;

    // Set while a load is in progress, to avoid requesting another load
    boolean busy;

    // Items of the current block and of the latest refresh
    Vector items;
    Vector newItems;

    // Counts of the items in the lists above
    int count;
    int newItemCount;

    // Sequence number of next item to load
    int nextSeq;

    // Size of the window of items to load
    int windowSize;

    // Base offset used in computation.
    int shiftBase;

    // Count of shifted items, capped at 5
    int shifted;

    /**
     * Counts items loaded but not yet consumed by adjustOffset; discard backs a load out of it.
     */
    int pendingShift;

    // Sequence number of the latest refreshed item
    int firstIndex = -1;

    int inningsNumber;
    int innings;

    public AlbumLoaderBase(int inningsNumber, int innings) {
        this.inningsNumber = inningsNumber;
        this.innings = innings;
        busy = false;
    }

    /* initialise loader */
    public final void start() {
        // Resets the window to five items starting at sequence 1. This must run before any load,
        // since it creates the loader and both lists.
        count = 0;
        newItemCount = 0;
        loader = new MultiRequestLoader();
        items = new Vector();
        newItems = new Vector();
        nextSeq = 1;

        shiftBase = 1;
        windowSize = 5;
        shifted = 0;
        pendingShift = 0;

    }

    /* adjust (shift) loader */
    public final void adjustOffset(int shift) {
        // Example: with shiftBase 1 and shifted 3, adjustOffset(4) gives shifted 7, so shiftBase
        // becomes 3 and shifted is capped at 5.
        pendingShift -= shift;
        shifted += shift;

        if (shifted > 5) {
            shiftBase = shiftBase + shifted - 5;
            shifted = 5;
        }
    }

    protected final void applyItems(int resultCode, int itemCount, int total, CommentaryListener listener) {
        items.clear();
        for (int i = 0; i < itemCount; i++) {
            Ball ball = loader.getStatistics();
            if (ball != null) {
                items.add(ball);
            }
        }
        // count takes only the added items, skipping null balls, as applyFullBlock does.
        count = items.size();
        // nextSeq advances by total, so the next loadNext continues after this window.
        nextSeq += total;
        pendingShift += total;
        // busy is cleared before the listener runs, so the listener may start another load.
        busy = false;
        listener.onResult(resultCode, itemCount, total);
    }

    protected final void applyNewItems(int setSelector, int itemCount, int changeMarker,
        ItemCallback callback) {
        newItems.clear();
        for (int i = 0; i < itemCount; i++) {
            Ball ball = loader.getStatistics();
            if (ball != null) {
                newItems.add(ball);
            }
        }
        // Only non-null balls are counted, which can be fewer than itemCount.
        newItemCount = newItems.size();

        if (newItems.size() > 0) {
            Ball latest = (Ball) newItems.get(0);
            int latestSeq = latest.getRuns();

            // The first refresh only records the sequence, so its delta is 0.
            if (firstIndex == -1) {
                firstIndex = latestSeq;
            }
            pendingShift = 1;

            // Example: a previous latest of 40 and a new one of 41 give delta 1, a normal step. A
            // new latest of 44 gives delta 4. Any delta other than 0 or 1, including a negative
            // one, forces a full reload.
            int itemDelta = latestSeq - firstIndex;
            firstIndex = latestSeq;

            if (itemDelta == 0) {
                // latest item unchanged
                shiftBase = 1;
                shifted = 0;
                nextSeq = 2;
                busy = false;
                callback.onItem(setSelector, newItemCount, changeMarker);
            } else if (itemDelta == 1) {
                // it is normal increment with latest item
                shiftBase = 1;
                shifted = 0;
                nextSeq = 2;
                busy = false;
                callback.onItem(setSelector, newItemCount, changeMarker);
            } else {
                // sequence jumped, fully reload from the start
                busy = false;
                initialLoad(callback);
            }
        } else {
            // An empty refresh calls no callback, so CommentaryRefreshCallback schedules no next
            // tick.
            busy = false;
        }
    }

    /* load data from offset */
    public abstract void loadPage(int offset, CommentaryListener listener);

    /* load data from latest round-off */
    public abstract void loadNext(CommentaryListener listener);

    /* perform paired refresh */
    public abstract void refreshPair(CommentaryListener listener);

    /* perform refresh of latest item */
    public abstract void refreshLatest(ItemCallback callback);

    /* perform initial load of item set */
    public final void initialLoad(ItemCallback callback) {
        // start replaces the lists and resets the window, so items loaded earlier are dropped.
        start();
        loadNext(new ItemCallbackForwarder(this, callback));
    }

    /* Get count of items added by the latest refresh */
    public final int getNewItemCount() {
        Log.e("FullCommentaryHandler:GetNoofNewItemsAddedWhileRefreshing", "" + newItemCount);
        return newItemCount;
    }

    /* back out a previous load */
    public final void discard(int itemCount) {
        // Reverses the counter changes that applyItems made for a load of itemCount items.
        pendingShift -= itemCount;
        nextSeq -= itemCount;
    }


    protected final void applyFullBlock(int resultCode, int itemCount, int total,
        CommentaryListener listener) {
        // A span load replaces items but leaves nextSeq and pendingShift unchanged.
        items.clear();
        for (int i = 0; i < itemCount; i++) {
            Ball ball = loader.getStatistics();
            if (ball != null) {
                items.add(ball);
            }
        }
        count = items.size();
        busy = false;
        listener.onResult(resultCode, itemCount, total);
    }

    /* retrieve total album item count */
    public final int getCount() {
        return count;
    }

    /** get item relative to offset */
    public final Ball getItem(int i) {
        // Out-of-range indexes return null instead of throwing.
        if (i < 0 || i > items.size() - 1) {
            return null;
        } else {
            return (Ball) items.elementAt(i);
        }
    }

    /* retrieve updated (refreshed) item */
    public final Ball getNewItem(int i) {
        if (i < 0 || i > newItems.size() - 1) {
            return null;
        } else {
            return (Ball) newItems.elementAt(i);
        }
    }

    /* release event */
    public final void release() {
        if (loader != null) {
            // The request is reset only while a load is pending. Any result arriving afterwards is
            // dropped by the forwarders, since busy is then false.
            if (busy) {
                loader.reset();
            }
        }
        busy = false;
    }
}
