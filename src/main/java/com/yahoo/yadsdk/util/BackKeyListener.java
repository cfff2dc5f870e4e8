package com.yahoo.yadsdk.util;

import android.view.KeyEvent;
import android.view.View;

import com.yahoo.yadsdk.Constants.LogSensitivity;

/**
 * Key listener class for custom back button implementation of the SDK.
 * 
 */
final class BackKeyListener implements View.OnKeyListener {
    /**
     * Instance of AdData class.
     */
    final AdData owner;
    
    /**
     * Constructor to make AdData class a friend class.
     * 
     * @param adData
     *            Instance of AdData class.
     */
    BackKeyListener(final AdData adData) {
        owner = adData;
    }
    
    @Override
    public boolean onKey(final View view, final int keyCode,
            final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            Logger.info("yadsdk_log",
                    "VideoCapableWebChromeClient: Back button pressed...",
                    LogSensitivity.YAHOO_SENSITIVE);
            owner.onBackPressed();
            return true;
        } else {
            return false;
        }
    }
}
