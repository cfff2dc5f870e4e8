/*
 * Passes events loaded from the file, or null, to YEventManager.loadEventsFromFile, on the thread
 * that did the load.
 */
package com.yahoo.yadsdk.events;

import java.util.ArrayList;

final class ManagerEventsCallback implements EventsCallback {

    final YEventManager manager;

    ManagerEventsCallback(final YEventManager myManager) {
        manager = myManager;
    }

    @Override
    public final void onEventsLoaded(final ArrayList eventsArrayList) {
        manager.loadEventsFromFile(eventsArrayList);
    }
}
