package com.yahoo.yadsdk.events;

// Internal state that a particular app is in.
public enum YEventManager$EventManagerState {
    /**
     * INVALID follows a dispatcher init failure; sendEvent then drops every event.
     */
    INVALID, NOT_INITIALIZED, INITIALIZING, INITIALIZED, EVENT_DISABLED
}
