/*
 * Forwards each page event to the YAdActivity it was built with, by calling that activity's
 * handlePageEvent.
 */
package com.yahoo.yadsdk.activity;

import com.yahoo.yadsdk.util.PageEventListener;

final class ActivityCloseCallback implements PageEventListener {
    
    final YAdActivity activity;
    
    ActivityCloseCallback(YAdActivity yAdActivity) {
        this.activity = yAdActivity;
    }
    
    @Override
    public final void onPageEvent() {
       activity.handlePageEvent();
    }

}
