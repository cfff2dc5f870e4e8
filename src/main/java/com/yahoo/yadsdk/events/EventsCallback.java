/*
 * Receives a list of events loaded from storage; the file layer passes null when nothing could be
 * loaded.
 */
package com.yahoo.yadsdk.events;

import java.util.ArrayList;

public interface EventsCallback {
    void onEventsLoaded(ArrayList eventsArrayList);
}
