/*
 * Passes each enabled or disabled state change to the YEventManager while holding the manager's
 * lock, so the call cannot overlap other code synchronized on that manager.
 */
package com.yahoo.yadsdk.events;

import com.yahoo.yadsdk.util.StateChangeListener;

final class ManagerStateListener implements StateChangeListener {
    final YEventManager manager;

    ManagerStateListener(final YEventManager myManager) {
        this.manager = myManager;
    }

    @Override
    public final void onStateChanged(final boolean newEnabledState) {
        synchronized (manager) {
            manager.onEventingStateChanged(newEnabledState);
        }
    }
}
