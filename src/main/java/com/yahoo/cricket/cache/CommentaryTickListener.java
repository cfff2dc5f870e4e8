/*
 * On each timer tick, it stops the lifecycle and the timer. It then asks the Set A loader to
 * refresh its latest item, and CommentaryRefreshCallback restarts both when the reply arrives.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.image.TickListener;

final class CommentaryTickListener implements TickListener {
    final CommentaryManager manager;

    CommentaryTickListener(CommentaryManager m) {
        manager = m;
    }
    
    /* handle tick event (tick is issued when refresh interval is exceeded) */
    @Override
    public final void onTick() {
        CommentaryRefreshCallback commentaryrefreshcallback = new CommentaryRefreshCallback(this);
        // getSetALoader creates the loader when it is missing, so this check always passes.
        if (manager.loaders.getSetALoader() != null) {
            manager.lifecycle.stop();

            if (manager.refreshTimer != null) {
                manager.refreshTimer.stop();
            }

            manager.loaders.getSetALoader().refreshLatest(commentaryrefreshcallback);
        }
    }
}
