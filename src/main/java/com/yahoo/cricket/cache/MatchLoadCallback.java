/*
 * Completion handler for MatchController.load. It tells the view the request has finished, then
 * clears the controller's loading flag so load can run again. It then reports either the failure
 * or the loaded match. A 200 response reports onMatchChanged the first time and onMatchLoaded
 * after that, then reschedules the live-match timer when auto-refresh is on.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.engine.YahooCricketSettings;
import com.yahoo.cricket.image.RepeatingTimer;
import com.yahoo.cricket.modelimpl.HttpCallback;

final class MatchLoadCallback implements HttpCallback {
    final MatchController controller;
    MatchLoadCallback(MatchController controller){
        this.controller = controller;
    }

    @Override
    public void onRefreshComplete(int status) {
        controller.view.onRefreshStarted();
        controller.loading = false;
        // Any status other than 200 reports onLoadFailed and leaves the timer unscheduled, so
        // automatic reloads stop until load is called again.
        if( 200 != status ) {
            controller.view.onLoadFailed(status);
        }
        else {
            // loaded stays true for the controller's lifetime, so only the first successful load
            // reaches onMatchChanged.
            if (controller.loaded) {
                controller.view.onMatchLoaded(controller.match);
            }
            else {
                controller.loaded = true;
                controller.view.onMatchChanged(controller.match);
            }
                
            if( null != controller.refreshTimer ) {
                ObjectCache.getInstance();
                if(YahooCricketSettings.Instance().AutoRefresh().autoRefresh) {
                    RepeatingTimer timer = controller.refreshTimer;
                    ObjectCache.getInstance();
                    timer.scheduleDelayed(YahooCricketSettings.Instance().RefreshRateInMillisecs());
                }
            }
        }
    }
}
