/*
 * Runnable that asks its YEventManager to dispatch the "Consolidatible" events, unless the running
 * thread is already interrupted, in which case it only logs.
 */
package com.yahoo.yadsdk.events;

import com.yahoo.yadsdk.Constants.LogSensitivity;
import com.yahoo.yadsdk.util.Logger;

public final class EventDispatchTask implements Runnable {
    final YEventManager manager;

    protected EventDispatchTask(final YEventManager myManager) {
        manager = myManager;
    }

    @Override
    public final void run() {
        if (!Thread.currentThread().isInterrupted()) {
            manager.dispatchEvents("Consolidatible");
        } else {
            Logger.info("yadsdk_log", "YEventManager: The event dispatch runnable has been interrupted...Not triggering the dispatch!!!", LogSensitivity.YAHOO_SENSITIVE);
        }
    }
}
