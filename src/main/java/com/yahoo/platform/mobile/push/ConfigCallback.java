package com.yahoo.platform.mobile.push;

/**
 * Called on the thread of the Handler given to ConfigHandler. The shown notifier ignores the
 * returned value.
 */
public interface ConfigCallback {

    /**
     * The callback function for notifying clients about application configuration
     * @param config - the configuration as a JSON string, or null if it could not be fetched
     */
    boolean onConfigReceived(String config);
}
