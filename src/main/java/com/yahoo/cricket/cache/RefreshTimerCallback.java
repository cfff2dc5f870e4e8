/*
 * On each timer tick, stops the controller's refresh timer and requests a full load;
 * MatchLoadCallback reschedules the timer only after a successful load.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.image.TickListener;

final class RefreshTimerCallback implements TickListener {
    final MatchController controller;
    RefreshTimerCallback(MatchController controller) {
        this.controller = controller;
    }
    @Override
    public void onTick() {
        controller.refreshTimer.stop();
        controller.load();
    }
}
