package com.yahoo.yadsdk.util;

import android.os.Handler;
import android.os.Looper;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.Constants.LogSensitivity;

/**
 * Thread that runs a looper and exposes its handler
 */

public final class LooperThread extends Thread
{

    // Public methods :------------------------------------------------------------------------------------------------------------------------------

    @Override
    public final void run()
    {
        // Make it a looper
        Looper.prepare();

        // Initialize the handler
        synchronized (this)
        {
            this.handler = new LooperHandler();
            looper = Looper.myLooper();
            notifyAll();
        }

        // Setup the looper
        Logger.info("yadsdk_log", "LooperThread: Starting the looper thread...", Constants.LogSensitivity.YAHOO_SENSITIVE);
        Looper.loop();
    }

    public static Looper getLooper() 
    {
        return looper;
    }

    /**
     * Get the handler (Safe)
     */ 
    public final Handler getHandler()
    {
        // Block until run() has created the handler
        synchronized (this)
        {
            // Wait till setup is complete
            while (this.handler == null)
            {
                try
                {
                    // Wait for notification
                    wait();
                }
                catch (InterruptedException e)
                {
                    // Log the event
                    Logger.info("yadsdk_log", "LooperThread: getHandler : wait got interrupted :", Constants.LogSensitivity.YAHOO_SENSITIVE, e);
                }
            }
        }

        // Go ahead !!
        return this.handler;
    }

    public final void cleanup() {
        Logger.info("yadsdk_log", "LooperThread: Cleaning up the looper thread...", Constants.LogSensitivity.YAHOO_SENSITIVE);
        handler = null;
        looper = null;
    }
    
    // Private data members :------------------------------------------------------------------------------------------------------------------------

    private static Looper looper;
    private Handler handler;
}
