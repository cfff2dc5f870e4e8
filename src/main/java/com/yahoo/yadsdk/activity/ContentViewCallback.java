/*
 * Receives a pair of views and makes the first one the content view of the YAdActivity it was
 * built with.
 */
package com.yahoo.yadsdk.activity;

import android.view.View;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.util.Logger;
import com.yahoo.yadsdk.util.ViewPairListener;

final class ContentViewCallback implements ViewPairListener {
    
    final YAdActivity activity;
    
    ContentViewCallback(YAdActivity yAdActivity) {
        this.activity = yAdActivity;
    }
    
    @Override
    public final void onViewPair(View originalView, View viewToBePaired) {
        // Any exception from setContentView is logged rather than thrown, so the caller of
        // onViewPair does not see it.
        try {
            activity.setContentView(originalView);
        } catch (Exception exception) {
            Logger.error("yadsdk_log","YAdActivity: Following exception occured while setting content view...",Constants.LogSensitivity.YAHOO_SENSITIVE, exception);
        }
    }

}
