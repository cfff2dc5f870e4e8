/*
 * Coordinates commentary for one match and keeps a single static instance. It builds a
 * CommentaryLoaders pack for the selected innings and hands out the loader for a chosen set. For
 * live matches it also drives a repeating refresh timer. setInnings must run before getLoader,
 * since getLoader dereferences loaders. On each tick, CommentaryTickListener refreshes the Set A
 * loader, and CommentaryRefreshCallback schedules the timer again once that refresh reports back.
 */
package com.yahoo.cricket.cache;

import android.util.Log;

import com.yahoo.cricket.data.Index;
import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.engine.YahooCricketSettings;
import com.yahoo.cricket.image.RepeatingTimer;
import com.yahoo.cricket.modelimpl.MatchModel;

public final class CommentaryManager {

    /**
     * Replaced by each create call; getInstance returns null until create has run.
     */
    static CommentaryManager instance = null;

    private MatchModel match = null; // pointer to match
    int innings; // current innings reference
    Lifecycle lifecycle; // current lifecycle
    CommentaryLoaders loaders; // loader pack for innings
    private AlbumLoaderBase activeLoader; // commentary loader for match/innings
    boolean liveMatch; // match is live
    RepeatingTimer refreshTimer; // timer for refreshing commentary
    boolean refreshArmed = false; // refresh timer armed flag


    private CommentaryManager(MatchModel m) {
        match = m;
        liveMatch = false;
        // refreshTimer is always null while the constructor runs, so liveMatch simply mirrors
        // m.isLive().
        if ((m.isLive()) && (refreshTimer == null)) {
            liveMatch = true;
        }
    }

    public static CommentaryManager getInstance() {
        return instance;
    }

    public static CommentaryManager create(MatchModel match) {
        instance = new CommentaryManager(match);
        return instance;
    }


    private void startRefreshTimer() {
        // The listener holds this manager so each tick can reach its loaders, lifecycle and timer.
        CommentaryTickListener listener = new CommentaryTickListener(this);
        refreshTimer = new RepeatingTimer(listener);
    }

    /* reassociate with a new innings */
    public final void setInnings(int n) {
        innings = n;
        if (match != null) {
            if (liveMatch) {
                // Refresh is armed only for a live match, and only when n equals the order of the
                // match's current innings.
                if ((match.getCurrentInnings().getOrder() == n)) {
                    refreshArmed = true;
                    startRefreshTimer();
                }
            }

            loaders = null;
            // A new pack drops every loader of the previous innings, so Set A is rebuilt and
            // restarted on its next use.
            loaders = new CommentaryLoaders(this, match.getInningsNumber(), n);
        }
    }

    public final void setLifecycle(Lifecycle libj) {
        lifecycle = libj;

        if (match != null) {
            if (lifecycle != null) {
                String title = match.getStatus();
                Index matchIdx = match.getScoreInfo();
                // The score index offset picks a format suffix: 0 adds ODI, 1 adds Test, 2 adds
                // T20, and any other value leaves the status unchanged.
                if (matchIdx.offset == 0) {
                    title = title + " ODI";
                } else if (matchIdx.offset == 1) {
                    title = title + " Test";
                } else if (matchIdx.offset == 2) {
                    title = title + " T20";
                }

                String heading = match.getMatchName();
                String innings = match.getStatus2();
            }
        }
    }

    public final AlbumLoaderBase getLoader(int n) {
        // Set 0 reuses the cached Set A loader, while sets 1 to 3 get a freshly started loader on
        // every call, discarding earlier state. An unknown n leaves activeLoader unchanged, so the
        // previous loader, or null, is returned.
        switch (n) {
        case 0:
            activeLoader = loaders.getSetALoader();
            break;
        case 1:
            loaders.albumBlockLoader = new AlbumBlockLoader(loaders.inningsNumber, 
                    loaders.innings);
            loaders.albumBlockLoader.start();
            activeLoader = loaders.albumBlockLoader;
            break;
        case 2:
            loaders.setCLoader = new AlbumSetCLoader(loaders.inningsNumber, loaders.innings);
            loaders.setCLoader.start();
            activeLoader = loaders.setCLoader;
            break;
        case 3:
            Log.d("FullCommentaryHandler", "Sixes com");
            loaders.itemBatchLoader = new ItemBatchLoader(loaders.inningsNumber, loaders.innings);
            loaders.itemBatchLoader.start();
            activeLoader = loaders.itemBatchLoader;
            break;
        default:
            break;
        }
        return activeLoader;
    }

    /* check if match is live */
    public final boolean isLive() {
        return liveMatch;
    }

    /* check if this is the current innings */
    public final boolean isCurrentInnings() {
        // Only the innings whose number equals the match's innings count is treated as current.
        if (innings == match.getInningsCount()) {
            return true;
        }
        return false;
    }

    /** schedule refresh timer */
    public final void scheduleRefresh() {
        // Schedules only when refresh is armed, the match is live, and this manager's innings is
        // the match's current one; the timer is created on demand.
        if ((refreshArmed) && (liveMatch)) {
            if ((match.getCurrentInnings().getOrder() == innings)) {
                if (refreshTimer == null) {
                    startRefreshTimer();
                }
                ObjectCache.getInstance();
                // With auto refresh off, nothing is scheduled here.
                if (YahooCricketSettings.Instance().AutoRefresh().autoRefresh) {
                    RepeatingTimer timer = refreshTimer;
                    ObjectCache.getInstance();
                    // The delay is the refresh rate from the settings, in milliseconds.
                    timer.scheduleDelayed(YahooCricketSettings.Instance().RefreshRateInMillisecs());
                }
            }
        }
    }

    /* stop commentary refresh */
    public final void stopRefresh() {
        // Cancels and stops the timer, then clears the field so that the next scheduleRefresh
        // builds a new one.
        if (refreshTimer != null) {
            refreshTimer.cancelTimer();
            refreshTimer.stop();
        }
        refreshTimer = null;
    }


}
