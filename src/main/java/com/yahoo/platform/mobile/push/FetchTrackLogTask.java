/*
 * Expects execute(context, senderPackageName) in that order. The reply broadcast is limited to
 * that package and needs the push-agent permission. onPostExecute runs on the main thread after
 * the broadcast and clears the service's trackLogFetching flag, whether or not a log was found.
 */
package com.yahoo.platform.mobile.push;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Gathers the track log off the main thread, broadcasts it to the requesting package, then lets
 * the service start another fetch.
 */
final class FetchTrackLogTask extends AsyncTask
{
    FetchTrackLogTask(PushAgentService service)
    {
        super();
        mService = service;
    }

    // ////////////////////////////////////////////////////////////////
    // //// The reference to agent service.
    final PushAgentService mService;

    @Override
    protected final Object doInBackground(final Object[] params)
    {
        Context ctx = (Context) params[0];
        String senderPkgName = (String) params[1];
        ArrayList trackLog = SnpLog.fetchLog(ctx);
        Intent bcast = new Intent("com.yahoo.snp.android.FETCH_TRACK_LOG_RSP");
        bcast.setPackage(senderPkgName);

        if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3)
        {
            SnpLog.logDebug(PushAgentService.logTag, "onFetchTrackLog: Got log, send it to "
                + senderPkgName);
        }

        // On success trackLogData is a string list; on failure it is a plain string under the same
        // key, so receivers must check result before reading it as a list.
        if (trackLog != null)
        {
            bcast.putExtra("result", 0);
            bcast.putStringArrayListExtra("trackLogData", trackLog);
        }
        else
        {
            bcast.putExtra("result", -1);
            bcast.putExtra("trackLogData", "no snp log");
        }

        ctx.sendBroadcast(bcast, "com.yahoo.snp.android.permission.ACCESS_PUSHAGENT");

        // The Boolean reaches onPostExecute, which ignores it.
        return trackLog != null;
    }

    @Override
    protected final void onPostExecute(final Object result)
    {
        mService.trackLogFetching = false;
    }
}
