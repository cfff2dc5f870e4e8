/*
 * Finishes a timed commentary refresh. When applyNewItems reports the latest item, it pauses and
 * restarts the manager's lifecycle. If the timer still exists and auto refresh is on, it then
 * schedules the next tick after the configured rate.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.engine.YahooCricketSettings;
import com.yahoo.cricket.image.RepeatingTimer;

final class CommentaryRefreshCallback implements ItemCallback {
    final CommentaryTickListener commentarytimerlistener;

    CommentaryRefreshCallback(CommentaryTickListener ctl) {
        commentarytimerlistener = ctl;
    }

    /* handle refresh event (event occurs when latest item is refreshed) */
    @Override
    public final void onItem(int setSelector, int itemCount, int changeMarker) {
        // Without a lifecycle nothing is restarted or rescheduled, so the refresh cycle ends with
        // this reply.
        if (commentarytimerlistener.manager.lifecycle != null) {
            // Pause followed by start resumes the lifecycle that the tick listener stopped before
            // the refresh request.
            commentarytimerlistener.manager.lifecycle.pause();
            commentarytimerlistener.manager.lifecycle.start();

            // A timer cleared by stopRefresh is not rescheduled.
            if (commentarytimerlistener.manager.refreshTimer != null) {
                ObjectCache.getInstance();
                if (YahooCricketSettings.Instance().AutoRefresh().autoRefresh) {
                    RepeatingTimer timer = commentarytimerlistener.manager.refreshTimer;
                    ObjectCache.getInstance();
                    timer.scheduleDelayed(YahooCricketSettings.Instance().RefreshRateInMillisecs());
                }
            }
        }
    }

}
