package com.yahoo.yadsdk.util;

import android.os.Handler;
import android.os.Message;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.Constants.LogSensitivity;

/**
 * Handler driven by the looper
 *
 */
final class LooperHandler 
    extends Handler 
{

    // Public methods :------------------------------------------------------------------------------------------------------------
    
    /**
     * Handles the messages sent by other threads
     */
    @Override
    public final void handleMessage(Message msg)
    {
        // Log the message
        Logger.debug("yadsdk_log", "LooperThread: Received message to be handled: " + String.valueOf(msg.obj), Constants.LogSensitivity.YAHOO_SENSITIVE);

    }
}
