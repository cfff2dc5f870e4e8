package com.yahoo.yadsdk.util;

/**
 * Interface notified about page events.
 * 
 */
public interface PageEventListener {
    /**
     * Called when a page event occurred.
     */
    public void onPageEvent();
}
