/*
 * Answers a STATE_QUERY_REQ broadcast with result extras: the service's agent state, whether it is
 * negotiating, agent version 22 and this package name. It replies only when PushAgentUtil.isWorker
 * is true for this context, so other packages leave the extras untouched. Result extras reach the
 * sender only when the broadcast is sent as ordered.
 */
package com.yahoo.platform.mobile.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class StateQueryReceiver extends BroadcastReceiver
{
    StateQueryReceiver(PushAgentService service)
    {
        super();
        mService = service;
    }

    // ////////////////////////////////////////////////////////////////
    // //// The reference to agent service.
    final PushAgentService mService;

    @Override
    public final void onReceive(final Context context, final Intent intent)
    {
        // A null intent, or a package that is not the worker, gets no reply.
        if ((intent == null) || (!PushAgentUtil.isWorker(context)))
        {
            if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4)
            {
                SnpLog.logInfo(PushAgentService.logTag, "StateQueryReceiver:intent == " + intent);
            }

            return;
        }

        if (!PushAgentUtil.isWorker(context))
        {
            if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4)
            {
                SnpLog.logInfo(PushAgentService.logTag,
                    "StateQueryReceiver:no woker found in agent DB");
            }
            return;
        }

        // Any other action is ignored.
        if (intent.getAction().equals("com.yahoo.snp.android.STATE_QUERY_REQ"))
        {
            Bundle result = new Bundle();
            // Read from the service when the query arrives, so the reply reflects the current
            // state.
            result.putInt("agentState", this.mService.getAgentState());
            result.putBoolean("isNegotiating", this.mService.negotiating);
            result.putInt("agentVersion", 22);
            result.putString("packageName", context.getPackageName());
            setResultExtras(result);

            if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4)
            {
                SnpLog.logInfo(PushAgentService.logTag, "StateQueryReceiver.onReceiver() ...");
            }

            return;
        }
    }
}
