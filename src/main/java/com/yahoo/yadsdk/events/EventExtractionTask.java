/*
 * Runnable that loads the stored events on the thread that runs it and hands the list, or null, to
 * the callback.
 */
package com.yahoo.yadsdk.events;

final class EventExtractionTask implements Runnable {
    final EventsCallback callback;
    final EventDataFileAccessLayer store;

    EventExtractionTask(final EventDataFileAccessLayer myStore, final EventsCallback myCallback) {
        this.store = myStore;
        this.callback = myCallback;
    }

    @Override
    public final void run() {
        callback.onEventsLoaded(store.loadEvents());
    }
}
