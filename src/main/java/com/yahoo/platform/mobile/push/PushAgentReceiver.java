/*
 * Receives the broadcasts of a push agent that several apps share, and decides which app's agent
 * becomes the worker. onReceive dispatches on the intent action: election requests and their end,
 * start, stop and remove notices, device id and config exchange, app token requests, network
 * changes and track log control. The static fields last for the process and are shared by every
 * delivery. isElectOngoing is set when this app sends ROOT_ELECTION and is cleared only by
 * ROOT_ELECTION_OVER; while it is set, new starters wait in pendingStarters. Several handlers
 * answer ordered broadcasts by writing a result code, data and extras that later receivers read
 * and extend.
 */
package com.yahoo.platform.mobile.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class PushAgentReceiver
    extends BroadcastReceiver
{
    /**
     * Built on the first onReceive from the package name. The static helpers are only reached from
     * onReceive, so it is set before they log.
     */
    private static String                 logTag              = null;
    /**
     * FIFO of app ids that asked to start the agent while an election was running.
     * handleRootElectOver2 drains it oldest first.
     */
    private static ArrayList<String>      pendingStarters     = new ArrayList<String>();
    /**
     * True from the moment this app sends ROOT_ELECTION until ROOT_ELECTION_OVER arrives. It holds
     * back new starts and counter elections, and changes the agent state reply.
     */
    private static boolean                isElectOngoing      = false;

    /**
     * Clears the election flag, then starts queued apps oldest first. Each start can begin a new
     * election through startRootElect; once that sets isElectOngoing again, the loop stops and the
     * rest stay queued for the next ROOT_ELECTION_OVER. Example: with queue [A, B], if A's start
     * triggers an election, B waits.
     */
    private static void handleRootElectOver2(Context context)
    {
        isElectOngoing = false;

        if ((pendingStarters != null) && (pendingStarters.size() > 0)) {
            while (pendingStarters.size() > 0) {
                String starter = pendingStarters.remove(0);
                if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3) {
                    SnpLog.logDebug(logTag, "handleRootElectOver() - isElectOngoing:" + isElectOngoing + " starter:" + starter);
                }
                // Null entries are dropped from the queue without starting anything.
                if (starter != null) {
                    startPushAgent(context, starter);
                    if (isElectOngoing) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Records whoStart as a running instance in the registry before electing, so package removal
     * and SYNC_AGENT_REQ can see it. The track log level is reset to -1 first.
     */
    private static void startPushAgent(Context ctx, String whoStart)
    {
        PushAgentUtil.setTrackLogLevel(ctx, -1);
        new AgentInstanceRegistry(ctx).insert(whoStart);
        startRootElect(ctx);
    }

    /**
     * Answers a device id query in the ordered broadcast. The id goes into the result data and
     * this agent's version 22 into the result extras, where the next receiver compares against it.
     */
    private void setQueryResult(String sResult)
    {
        Bundle b = new Bundle();
        b.putInt("agentVersion", 22);
        setResultExtras(b);
        setResultData(sResult);
    }

    /**
     * Handles the removal of another package. Its queued tokens and its registry entry are
     * dropped. If it was the stored worker, the stored record is cleared, and a new election
     * starts when this app's own package is still registered as running. Returns false only when
     * the agent database cannot be opened.
     */
    private static boolean dealWithPackageRemove2(Context ctx, Intent in)
    {
        String remove = in.getDataString();
        if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3) {
            SnpLog.logDebug(logTag, "dealWithPackageRemove() - remove: " + remove);
        }

        // The data string is a package URI such as package:com.example.app; stripping the scheme
        // leaves the bare id that appIds are compared with.
        if (remove.startsWith("package:"))
        {
            remove = remove.replaceFirst("package:", "");
        }

        // Removal of this app's own package is ignored here.
        if (PushAgentUtil.buildLocalWorker(ctx).appId.equals(remove))
        {
            if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3) {
                SnpLog.logDebug(logTag, "dealWithPackageRemove() - remove self, do nothing!");
            }
            return true;
        }

        AgentDB adb = null;
        try {
            adb = AgentDB.getAgentDB2(ctx);
            if (adb == null) {
                return false;
            }

            new AppTokenQueue(ctx).clearForApp(remove);

            AgentInstanceRegistry ar = new AgentInstanceRegistry(ctx);
            ar.delete(remove);

            boolean bResetAgent = false;

            // The worker record is cleared only when it names the removed app. startRootElect then
            // runs while this handle is still open, because the finally close comes after it.
            AgentRecord r = adb.loadAgent();
            if (r != null && r.appId.equals(remove))
            {
                adb.saveAgent(null);
                if (ar.contains(ctx.getPackageName()))
                {
                    bResetAgent = true;

                }
            }

            if (bResetAgent)
            {
                startRootElect(ctx);
                if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4) {
                    SnpLog.logInfo(logTag, "dealWithPackageRemove() ... start to re-elect worker");
                }
            }
        }
        finally
        {
            if (adb != null)
            {
                adb.close();
            }
        }

        return true;
    }

    /**
     * Decides whether this app should start an election. It elects when no worker is stored or
     * when this app's record supersedes the stored one. When the stored worker is this app itself,
     * its service is only told to start. When another stored worker outranks this app, nothing is
     * sent. The database is closed before any intent goes out.
     */
    private static void startRootElect(Context ctx)
    {
        boolean needElect = false;
        AgentRecord localWorker = null;

        AgentDB adb = null;
        try {
            adb = AgentDB.getAgentDB2(ctx);
            if (adb == null) {
                return;
            }
            localWorker = adb.loadAgent();
        }
        finally
        {
            if (adb != null)
            {
                adb.close();
            }
        }

        AgentRecord myRecord = PushAgentUtil.buildLocalWorker(ctx);

        if (localWorker == null)
        {
            needElect = true;
        }
        else if (myRecord.supersedes(localWorker))
        {
            needElect = true;
        }
        else if (myRecord.isSameAgent(localWorker))
        {
            PushAgentUtil.sendActionToAgentService(ctx, "com.yahoo.snp.android.START_SERVICE");
        }

        if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3) {
            SnpLog.logDebug(logTag, "startIntentRootElect() - if elect : " + needElect + ", local Worker: " + ((localWorker!=null)?localWorker.toJson():"null"));
        }

        if (needElect)
        {
            // Set before sending, so a START_PUSH_AGENT or ROOT_ELECTION that arrives before
            // ROOT_ELECTION_OVER waits instead of starting another election.
            isElectOngoing = true;
            PushAgentUtil.sendActionToAgentService(ctx, "com.yahoo.snp.android.ROOT_ELECTION");
        }
    }

    /**
     * Adds all queued app token requests to an ordered broadcast's result. The result code works
     * as a counter shared by all receivers: each responder increments it and uses the new value in
     * its extras key, so keys do not collide. Example: code 1 on arrival gives the key
     * getAppToken2. The requests are split into five parallel arrays that use the same index.
     */
    private void replyAppTokens(Context context)
    {
        AppTokenQueue atq = new AppTokenQueue(context);

        List<AppTokenRequest> tokenReqList = new ArrayList<AppTokenRequest>();

        int count = atq.loadAll(tokenReqList);
        // With nothing queued, the result is left untouched, including the counter.
        if (count > 0)
        {
            int retCode = getResultCode() + 1;
            setResultCode(retCode);

            int[] reqIDList = new int[count];
            String[] appIDList = new String[count];
            boolean[] isBGList = new boolean[count];
            long[] expireList = new long[count];
            int[] tryCountList = new int[count];

            for (int i = 0; i < count; ++i)
            {
                AppTokenRequest at = tokenReqList.get(i);
                reqIDList[i] = at.getReqId();
                appIDList[i] = at.getAppId();
                isBGList[i] = at.isBackground();
                expireList[i] = at.getExpire();
                tryCountList[i] = at.getTryCount();
            }

            Bundle b = new Bundle();
            b.putIntArray("reqID", reqIDList);
            b.putStringArray("appID", appIDList);
            b.putBooleanArray("isBackground", isBGList);
            b.putLongArray("expire", expireList);
            b.putIntArray("tryCount", tryCountList);

            Bundle extras = getResultExtras(true);
            extras.putBundle("getAppToken"+Integer.toString(retCode), b);
        }
    }

    @Override
    public void onReceive(Context ctx, Intent in)
    {
        if (logTag == null)
        {
            logTag = "PushAgentReceiver@" + ctx.getPackageName();
        }
        if (in == null)
        {
            return;
        }

        String action = in.getAction();

        if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4) {
            SnpLog.logInfo(logTag, "onReceive() - action : " + action);
        }

        if (action == null)
        {
            return;
        }

        // system shutdown, clear the running state registry
        if (action.equals(Intent.ACTION_SHUTDOWN))
        {
            new AgentInstanceRegistry(ctx).delete(null);
            if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4) {
                SnpLog.logInfo(logTag, "onSysShutDown() - clear running state recorder when system power off");
            }
        }
        else if (action.equals("com.yahoo.snp.android.ROOT_ELECTION"))
        {
            // The sender comes from the intent, and the current candidate is read through this
            // receiver; if either is missing, handling ends.
            AgentRecord senderRecord = PushAgentUtil.readSenderFromIntent(in, logTag);
            if (senderRecord == null) { return; }

            AgentRecord serviceRecord = PushAgentUtil.readWorkerFromReceiver(this, logTag);
            if (serviceRecord == null) { return; }

            AgentRecord myRecord = PushAgentUtil.buildLocalWorker(ctx);

            // A receiver does not vote in an election it started itself.
            if (senderRecord.appId.equals(myRecord.appId))
            {
                // the election was started by this app
                return;
            }

            if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3) {
                SnpLog.logDebug(logTag, "dealWithRootElect() - myapp: " + myRecord.appId + " sapp: " + senderRecord.appId +" wapp: " + serviceRecord.appId);
            }

            // If this app outranks the candidate carried so far, it overwrites the result data, so
            // later receivers see this app as the candidate. Example: A sends, B outranks A and
            // replaces it, and C, outranked by B, leaves B in place.
            if (myRecord.supersedes(serviceRecord))
            {
                setResultData(myRecord.toJson());
                if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3) {
                    SnpLog.logDebug(logTag, "dealWithRootElect() - put " + myRecord.appId + " into intent from" + senderRecord.appId);
                }
            }

            // While this app's own election is pending, it only votes and does not start another.
            if (isElectOngoing)
            {
                return;
            }

            AgentDB adb = null;
            boolean go_elect = false;

            // elect again when there is no local worker or the current worker outranks it
            try {
                adb = AgentDB.getAgentDB2(ctx);
                if (adb == null) {
                    return;
                }
                AgentRecord localWorker = adb.loadAgent();
                if (localWorker == null)
                {
                    go_elect = true;
                    if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3) {
                        SnpLog.logDebug(logTag, "responseIntentRootElect() - no worker inform in local");
                    }
                }
                else if (serviceRecord.supersedes(localWorker))
                {
                    go_elect = true;
                    if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3) {
                        SnpLog.logDebug(logTag, "responseIntentRootElect() - local worker: " + localWorker.toJson() + ", current worker: " + serviceRecord.toJson());
                    }
                }
            }
            finally
            {
                if (adb != null)
                {
                    adb.close();
                }
            }

            // The flag is set before sending, as in startRootElect, so queued starts wait for
            // ROOT_ELECTION_OVER.
            if (go_elect)
            {
                isElectOngoing = true;
                PushAgentUtil.sendActionToAgentService(ctx, "com.yahoo.snp.android.ROOT_ELECTION");
            }
        }
        else if (action.equals("com.yahoo.snp.android.START_PUSH_AGENT"))
        {
            String whoStart = in.getStringExtra("appID");
            if(whoStart == null) { return; }

            if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3) {
                SnpLog.logDebug(logTag, "handleStartPushAgent() - isElectOngoing:" + isElectOngoing + " whoStart:" + whoStart);
            }

            // Queued first so that starts keep their arrival order. When no election is running,
            // the oldest entry is started, which is this one if the queue was empty.
            pendingStarters.add(whoStart);
            if(!isElectOngoing)
            {
                startPushAgent(ctx, pendingStarters.remove(0));
            }
        }
        else if (action.equals(Intent.ACTION_PACKAGE_REMOVED))
        {
            dealWithPackageRemove2(ctx, in);
        }
        else if (action.equals("com.yahoo.snp.android.STOP_PUSH_AGENT"))
        {
            String whoStop = in.getStringExtra("appID");
            if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4) {
                SnpLog.logInfo(logTag, "handleStopPushAgent() - appID : " + whoStop);
            }

            // The registry entry is removed whether or not this app is the worker.
            new AgentInstanceRegistry(ctx).delete(whoStop);

            AgentDB adb = null;
            AgentRecord worker = null;

            try {
                adb = AgentDB.getAgentDB2(ctx);
                if (adb == null) {
                    if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 6) {
                        SnpLog.logError(logTag, "handleStopPushAgent() open AgentDB failed");
                    }
                    return;
                }
                worker = adb.loadAgent();
            }
            finally
            {
                if (adb != null)
                {
                    adb.close();
                }
            }

            AgentRecord myRecord = PushAgentUtil.buildLocalWorker(ctx);
            // Only the app that is the stored worker tells its own service to stop, passing on
            // which app asked.
            if (worker != null && myRecord.isSameAgent(worker))
            {
                Intent bi = new Intent(ctx, PushAgentService.class);
                bi.putExtra("appID", whoStop);
                bi.setAction("com.yahoo.snp.android.STOP_SERVICE");
                ctx.startService(bi);
            }
        }
        else if (action.equals("com.yahoo.snp.android.QUERY_DEVICEID_REQ"))
        {
            SnpConfigStore configStore = new SnpConfigStore(ctx);
            Config cfg = configStore.loadConfig(1);
            String id = cfg.getAuthorization();
            if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3) {
                SnpLog.logDebug(logTag, "handleQueryDeviceID id=" + id + " resultData" + getResultData());
            }
            // Ids of eight characters or fewer are treated as unset, and nothing is answered.
            if (id != null && id.length() > 8) {
                // the result keeps the id unless an agent of a newer version has already set it
                if (getResultData() == null)
                {
                    setQueryResult(id);
                }
                else
                {
                    Bundle b = getResultExtras(false);
                    if (b != null)
                    {
                        int curVersion = b.getInt("agentVersion", 0);
                        // Example: if an earlier receiver stored agentVersion 20, then 22 > 20 and
                        // this app overwrites the answer; at 22 or higher the earlier answer
                        // stays. Missing extras read as version 0.
                        if ((22 > curVersion))
                        {
                            setQueryResult(id);
                        }
                    }
                    else
                    {
                        // The result data is set but there are no extras, so the answer is left as
                        // it is and only logged.
                        if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 6) {
                            SnpLog.logError(logTag, "handleQueryDeviceID() - go to abnormal case!!!");
                        }
                    }
                }
            }
        }
        else if (action.equals("com.yahoo.snp.android.GET_DEVICEID_RESULT"))
        {
            String myID = ctx.getPackageName();
            String sender = in.getStringExtra("appID");
            // Broadcasts sent by this same package are ignored; a missing sender counts as another
            // app.
            if (myID != null && !myID.equals(sender))
            {
                String devID = in.getStringExtra("devID");
                // Only ids longer than eight characters are saved, as the authorization of a
                // config built with the same argument 1 that the device id query loads.
                if (devID != null && devID.length() > 8) {
                    SnpConfigStore store = new SnpConfigStore(ctx);
                    Config cfgOut = new Config(1);
                    cfgOut.setAuthorization(devID);
                    store.saveConfig(cfgOut);
                }
                if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3) {
                    SnpLog.logDebug(logTag, "onGetDeviceID() - device id = " + devID);
                }
            }
        }
        else if (action.equals("com.yahoo.snp.android.SYNC_AGENT_REQ"))
        {
            AgentInstanceRegistry ar = new AgentInstanceRegistry(ctx);
            String selfName = ctx.getPackageName();
            if (ar.contains(selfName))
            {
                // Uses the same counter as replyAppTokens. A running agent bumps the code and
                // stores its package name under agentState plus the new code, then token requests
                // take the next value. Example: code 0 gives agentState1 and, if tokens are
                // queued, getAppToken2.
                int retCode = getResultCode() + 1;
                setResultCode(retCode);

                Bundle extras = getResultExtras(true);
                extras.putString("agentState" + Integer.toString(retCode), selfName);

                if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4) {
                    SnpLog.logInfo(logTag, "handleAgentStateQueryReq() - my name is : " + selfName + ", i'm running");
                }
            }
            else
            {
                if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4) {
                    SnpLog.logInfo(logTag, "handleAgentStateQueryReq() - my name is : " + selfName + ", i'm not running");
                }
            }

            // Queued token requests are reported whether or not this app's agent is running.
            replyAppTokens(ctx);
        }
        else if (action.equals("com.yahoo.snp.android.GET_CONFIG_RESULT"))
        {
            String myID = ctx.getPackageName();
            String sender = in.getStringExtra("appID");
            if (myID != null && !myID.equals(sender))
            {
                Config g = null;
                String cfg = in.getStringExtra("configure");
                if (cfg != null && cfg.length() > 0)
                {
                    g = new Config(cfg);
                    int flags = g.getFlags();
                    // A config with no flags set is not saved; a saved one gets the current time
                    // as its retry timeout.
                    if (0 != flags)
                    {
                        SnpConfigStore store = new SnpConfigStore(ctx);
                        g.setCfgRetryTimeout(System.currentTimeMillis());
                        store.saveConfig(g);
                    }
                }
                if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4) {
                    SnpLog.logInfo(logTag, "onGetConfig() : cfg = " + g);
                }
            }
        }
        else if (action.equals("com.yahoo.snp.android.GET_APP_TOKEN_REQ"))
        {
            int reqID = in.getIntExtra("reqID", 0);
            String appID = in.getStringExtra("appID");
            // expire is read as an int extra and widened to long, so a long extra under this key
            // would read as the default 0.
            long expire = in.getIntExtra("expire", 0);
            // A request defaults to background when the flag is absent, and its try count starts
            // at 0.
            boolean isBackground = in.getBooleanExtra("isBackground", true);

            if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4) {
                SnpLog.logInfo(logTag, "handleGetAppTokenReq() - reqID : " + reqID + ", appID : " + appID);
            }

            AppTokenRequest tokenReq= new AppTokenRequest(reqID, appID, expire, isBackground, 0, null);

            AppTokenQueue atq = new AppTokenQueue(ctx);
            // The request is always queued first. The service is told to check tokens only if
            // queueing succeeded and this app is the running worker.
            if (atq.add(tokenReq) && PushAgentUtil.isAppRunning(ctx) && PushAgentUtil.isWorker(ctx))
            {
                PushAgentUtil.sendActionToAgentService(ctx, "com.yahoo.snp.android.CHECK_GET_APPTOKEN_IND");
            }
        }
        else if (action.equals("com.yahoo.snp.android.GET_APP_TOKEN_RSP"))
        {
            // Only non-worker apps update the try count of their queued request from the response.
            if (!PushAgentUtil.isWorker(ctx))
            {
                int reqID = in.getIntExtra("reqID", 0);
                String appID = in.getStringExtra("appID");
                int tryCount = in.getIntExtra("tryCount", 0);

                AppTokenQueue atq = new AppTokenQueue(ctx);
                atq.updateTryNum(reqID, appID, tryCount);

                if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4) {
                    SnpLog.logInfo(logTag, "onGetAppTokenRsp() - reqID : " + reqID + ", appID : " + appID);
                }
            }
        }
        else if ( action.equals(ConnectivityManager.CONNECTIVITY_ACTION) ||
                  action.equals(ConnectivityManager.ACTION_BACKGROUND_DATA_SETTING_CHANGED) )
        {
            // check whether this change is valid!
            if ( PushAgentUtil.isWorker(ctx) )
            {
                // The service hears about the change only when this app is the worker, it is
                // running, and the change is judged real.
                if ( PushAgentUtil.isAppRunning(ctx) )
                {
                    if (NetworkHelper.checkNetworkChange2(ctx))
                    {
                        if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3) {
                            SnpLog.logDebug(logTag, "onNetworkChange: this network change is valid!");
                        }

                        PushAgentUtil.sendActionToAgentService(ctx, "com.yahoo.snp.android.connectivity.change");
                    }
                    else
                    {
                        if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3) {
                            SnpLog.logDebug(logTag, "onNetworkChange: this network change is invalid!");
                        }
                    }
                }
            }
        }
        else if ( action.equals("com.yahoo.snp.android.LATEST.MSGID.CHANGE") )
        {
            // An absent extra stores 0. The value is saved through setMaxRetry on a fresh Config.
            int newMsgID = in.getIntExtra("msgID", 0);

            SnpConfigStore configStore = new SnpConfigStore(ctx);
            Config cfg = new Config(2097152);
            cfg.setMaxRetry(newMsgID);
            configStore.saveConfig(cfg);

            if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3) {
                SnpLog.logDebug(logTag, "onLatestMsgIDChange() - new msgID = " + newMsgID);
            }
        }
        else if (action.equals("com.yahoo.snp.android.TRACK_LOG_LEVEL_CHANGED"))
        {
            int trackLogLevel = in.getIntExtra("logLevel", 0);
            if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3) {
                SnpLog.logDebug(logTag, "onTrackLogLevelChanged()---------trackLogLevel:" + trackLogLevel);
            }
            // Every app stores the new level; only the running worker also passes it to its
            // service.
            PushAgentUtil.setTrackLogLevel(ctx, trackLogLevel);

            if(PushAgentUtil.isWorker(ctx) && PushAgentUtil.isAppRunning(ctx))
            {
                Intent bi = new Intent(ctx, PushAgentService.class);
                bi.setAction("com.yahoo.snp.android.TRACK_LOG_LEVEL_CHANGED");
                bi.putExtra("logLevel", trackLogLevel);
                ctx.startService(bi);
            }
        }
        else if (action.equals("com.yahoo.snp.android.FETCH_TRACK_LOG"))
        {
            // Only the worker forwards the fetch, together with the requesting app's id.
            if(PushAgentUtil.isWorker(ctx))
            {
                if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3) {
                    SnpLog.logDebug(logTag, "onFetchTrackLog()---------send to service:" + "com.yahoo.snp.android.FETCH_TRACK_LOG");
                }

                Intent bi = new Intent(ctx, PushAgentService.class);
                bi.setAction("com.yahoo.snp.android.FETCH_TRACK_LOG");
                bi.putExtra("appID", in.getStringExtra("appID"));
                ctx.startService(bi);
            }
        }
        else if (action.equals("com.yahoo.snp.android.RESTART_PUSH_AGENT"))
        {
            int processID = in.getIntExtra("processID", 0);

            // The guard skips the default 0 and pid 1. Any larger pid is killed, and the service
            // is started again right after.
            if (processID > 1)
            {
                if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3) {
                    SnpLog.logDebug(logTag, "handleRelaunchPushAgentService(): kill agent service "
                            + "process:" + processID + " for restarting service");
                }

                android.os.Process.killProcess(processID);

                if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3) {
                    SnpLog.logDebug(logTag, "handleRelaunchPushAgentService(): after kill process:" + processID);
                }

                ctx.startService(new Intent(ctx, PushAgentService.class));
            }
        }
        else if (action.equals("com.yahoo.snp.android.ROOT_ELECTION_OVER"))
        {
            handleRootElectOver2(ctx);
        }
        else if ("com.yahoo.snp.android.QUERY_AGENT_STATE".equals(action))
        {
            // During this app's election no worker is settled, so it answers state 4 at once. This
            // reply carries "no worker" under appID, while the no-worker reply below uses
            // packageName and adds agentVersion.
            if(isElectOngoing)
            {
                Intent bi = new Intent("com.yahoo.snp.android.QUERY_AGENT_STATE_RSP");
                // Both replies are limited to this package and to receivers that hold the agent
                // permission.
                bi.setPackage(ctx.getPackageName());
                bi.putExtra("agentState", 4);
                bi.putExtra("appID", "no worker");
                ctx.sendBroadcast(bi, "com.yahoo.snp.android.permission.ACCESS_PUSHAGENT");
            }
            else
            {
                AgentRecord worker = PushAgentUtil.getWorkerFromDb(ctx);
                if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3){
                    SnpLog.logDebug(logTag, "handleQueryAgentState: worker:" + (worker != null ? worker.appId : null));
                }

                if (worker == null || worker.appId == null) {
                    Intent bi = new Intent("com.yahoo.snp.android.QUERY_AGENT_STATE_RSP");
                    bi.putExtra("agentState", 4);
                    bi.setPackage(ctx.getPackageName());
                    bi.putExtra("packageName", "no worker");
                    bi.putExtra("agentVersion", 22);
                    ctx.sendBroadcast(bi, "com.yahoo.snp.android.permission.ACCESS_PUSHAGENT");

                } else {
                    // With a known worker, the query goes to that app's PushAgentService by
                    // explicit class name, carrying this package as appID.
                    Intent si = new Intent("com.yahoo.snp.android.QUERY_AGENT_STATE");
                    si.putExtra("appID", ctx.getPackageName());
                    si.setClassName(worker.appId, "com.yahoo.platform.mobile.push.PushAgentService");
                    ctx.startService(si);
                }
            }
        }
    }
}
