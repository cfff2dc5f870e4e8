/*
 * Holds what a device-ID request needs: the context, the Handler used to post results, and the
 * registration URL and HTTP timeouts read once from SnpConfigStore at construction. getDeviceID2
 * stores the caller's ResultFilter and starts a new thread running one shared DeviceIDRequestTask.
 * That task reads these fields and posts its DeviceIDResultTask back through handler.
 */
package com.yahoo.platform.mobile.push;

import android.content.Context;
import android.os.Handler;

final class RegisterHandler
{
    // //////////////////////////////////////////////////////////////////////////
    // @name Protected Inaccessible Data
    // @{
    // //////////////////////////////////////////////////////////////////////////

    Context context;

    Handler handler;

    ResultFilter callback = null;

    /**
     * One instance serves every request; it keeps no per-request fields, so overlapping threads
     * each work with their own locals.
     */
    private Runnable fetchRunnable = new DeviceIDRequestTask(this);

    String url;

    int connectTimeout;

    int socketTimeout;

    // //////////////////////////////////////////////////////////////////////////
    // @name Other Methods
    // @{
    // //////////////////////////////////////////////////////////////////////////

    RegisterHandler(final Context context, final Handler handler)
    {
        this.context = context;
        this.handler = handler;

        SnpConfigStore station = new SnpConfigStore(this.context);
        // snp configurations.
        Config config = station.loadConfig(12290);

        url = config.getRegUrl();
        connectTimeout = config.getHttpConTimeout();
        socketTimeout = config.getHttpSoTimeout();

        if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4)
        {
            SnpLog.logInfo("RegisterHandler", "RegisterHandler() : url = " + url
                + "con timeout = " + connectTimeout + ", so timeout = " + socketTimeout);
        }
    }

    /**
     * Gets device ID asynchronously.
     * 
     * @return true if action sent, false otherwise.
     */
    public final boolean getDeviceID2(ResultFilter filterCallback)
    {

        if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4)
        {
            SnpLog.logInfo("RegisterHandler", "entry getDeviceID()");
        }

        // With no network it returns false without starting a thread or changing callback, and no
        // result intent is sent.
        if (!NetworkHelper.isNetworkAvailable(context, false))
        {
            if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 6)
            {
                SnpLog.logError("RegisterHandler", "getDeviceID() - network not available!");
            }
        }
        else
        {
            // Shared field: a second call before the first result is delivered replaces the filter
            // that the first result will use.
            callback = filterCallback;
            Thread thread = new Thread(fetchRunnable, "getDeviceID");
            thread.start();

            return true;
        }

        return false;
    }
}
