/*
 * Runs a push agent as an Android background service that moves through a numeric status field. It
 * first gets a device id, asking peer agents by ordered broadcast and then RegisterHandler; it may
 * then sync agent data, fetch and cache configuration, and start the notification reader and the
 * app-token subscription queue. Every command arrives as an Intent action through onStartCommand
 * or onStart into handleCommand. The callbacks accept, onConfigReceived and handleIntent mostly
 * re-enter the service by starting it with a completion action instead of acting inline.
 * AlarmManager alarms drive liveness checks and the delayed retries of failed device-id and config
 * fetches.
 */
package com.yahoo.platform.mobile.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements four callback interfaces so that the register, config, subscribe and reader
 * collaborators created in onCreate can all call back into this same instance.
 */
public class PushAgentService extends Service implements ResultFilter, AppTokenListener, ConfigCallback, ReaderStatusListener
{
	/**
	 * Static, so it outlives a service instance within the process: onDestroy sets it true and
	 * onCreate clears it. A fresh process therefore starts with false, which onCreate treats as a
	 * possible crash and recovers from.
	 */
	static boolean hasDestroyed = false;
    /**
     * Values 3 and 4 also appear in the switch and in updateConfig2 as bare literals with no named
     * constant; 3 is set while a config request is in flight. getAgentState folds all of these
     * into the four external states 0 to 3.
     */
    private static final int STATUS_INIT = 0;
    private static final int STATUS_STARTED = 1;
    private static final int STATUS_STOPPING = 2;
    private static final int STATUS_RUNNING = 5;
    private static final int STATUS_STOP_WAITING_SUBSCRIBE = 6;
    private static final int STATUS_STROPPED = 7;

    static String logTag;
    /**
     * Package visible and set to STATUS_INIT in onCreate; every command handler reads it before
     * deciding whether to act, defer or stop.
     */
    int status;
    private AlarmManager alarmManager;
    private NotificationHandler readerManager;
    private SubscribeHandler appTokenManager;
    private StateQueryReceiver stateQueryReceiver;
    private AppTokenQueue appToken;
    private SNPAlarm configTimer;
    /**
     * Counts config requests made since the last success. updateConfig2 compares it with
     * config.getGetCfgRetryCount() and resets it on success or when retries run out.
     */
    private int configRetryCount;
    /**
     * Volatile because it is read in accept, a callback path, as well as in handleCommand. It
     * stays true from sending ROOT_ELECTION until NEGOTIATION_COMPLETE, and device-id results that
     * arrive meanwhile are dropped.
     */
    volatile boolean negotiating = false;
    private boolean waitingForDeviceId = false;
    private boolean deviceIdQueried = false;
    private int deviceIdRetryCount = 0;
    private boolean syncInProgress = false;
    /**
     * App ids from STOP_SERVICE requests that arrive while a sync broadcast is outstanding.
     * SYNC_AGENT_COMPLETE removes them from the registry before counting the instances that
     * remain.
     */
    private List pendingAppIds = new ArrayList();
    private boolean gettingAppToken = false;
    boolean trackLogFetching = false;
    private boolean configInvalid = false;
    boolean paused = false;
    private boolean readerWaitingForLaunch = false;
    private boolean readerEnabled = true;
    /**
     * Created on the thread that constructs the service. It is shared with the reader and
     * subscribe handlers and is used for the 5 second subscribe retries.
     */
    Handler handler = new Handler();
    private Config config = null;

    /**
     * Replaces the config field with a fresh load from the store. It runs at creation and again
     * after onConfigReceived saves new data, so any earlier reference to the old Config object
     * goes stale.
     */
    private void initConfig(Context ctx)
    {
        SnpConfigStore configStore = new SnpConfigStore(ctx);
        config = configStore.loadConfig(1460097);
    }

    /**
     * Always cancels first, using a PendingIntent built from the same component, action and
     * request code 0 so that it matches the one scheduled earlier. When isStart is true it re-arms
     * an inexact repeating RTC_WAKEUP alarm. For example, if getServiceCheck() gives 600000, the
     * first CHECK_ALIVE fires 10 minutes from now and then repeats about every 10 minutes; isError
     * picks the getServiceRetry() interval instead.
     */
    private void setAliveAlarm(boolean isStart, boolean isError)
    {
        Context ctx = getBaseContext();
        Intent checkAliveIntent = new Intent(ctx, PushAgentService.class);
        checkAliveIntent.setAction("com.yahoo.snp.android.CHECK_ALIVE");
        PendingIntent aliveTimerIntent = PendingIntent.getService(ctx, 0, checkAliveIntent, 0);

        alarmManager.cancel(aliveTimerIntent);
        if (isStart) {
            long checkInterval = 0;
            if (isError) {
                checkInterval = config.getServiceRetry();
            } else {
                checkInterval = config.getServiceCheck();
            }
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + checkInterval, checkInterval, aliveTimerIntent);
        }
    }

    /**
     * Resets the device-id retry budget and then acts on status. States 0 and 1 run the sync path.
     * Stopping (2) goes back to started, cancelling a pending stop. 4 becomes 3. Running (5) only
     * restarts the config timer and reader. Stop-waiting (6) goes back to running. 3 does nothing
     * because a config request is already out.
     */
    private void startAgentService2()
    {
        if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4)
            SnpLog.logInfo(logTag, "startAgentService() - mStatus : " + status);

        deviceIdRetryCount = 0;
        switch (status)
        {
        case 0: 
        case 1: 
            syncAgentData2();
            break;
        case 2: 
            status = 1;
            break;
        case 4: 
            status = 3;
            break;
        case 5: 
            startConfigTimer();
            break;
        case 6: 
            status = 5;
            break;
        case 3: 
        }
    }

    /**
     * Each pass advances exactly one step toward running: stop, wait, sync, configure, query
     * peers, or register. Completion actions call it again until a device id and config exist.
     */
    private void syncAgentData2()
    {
        if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4) {
            SnpLog.logInfo(logTag, "syncAgentData() - status : " + status);
        }
        // A stop requested while starting (doStopAgent2 set status 2) is finished here rather than
        // at the time of the request.
        if (status == 2) {
            status = 7;
            stopService2(null);
        } else {
            status = 1;
            setAliveAlarm(true, false);
            // A device-id query or register request is still out. QUERY_DEVICEID_COMPLETE, or
            // accept through GET_DEV_ID_COMPLETE, clears the flag and calls back in here.
            if (waitingForDeviceId) {
                if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4) {
                    SnpLog.logInfo(logTag, "syncAgentData() - waiting get/query device response, then return");
                }
            } else {
                Context ctx = getBaseContext();
                String deviceId = config.getAuthorization();
                if (PushAgentUtil.isValidId(deviceId)) {
                    if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4) {
                        SnpLog.logInfo(logTag, "syncAgentData() - device id = " + deviceId);
                    }
                    // syncInProgress makes the SYNC_AGENT_REQ broadcast happen at most once. On
                    // the pass after SYNC_AGENT_COMPLETE the flag is still true, so that pass
                    // clears it and moves on to updateConfig2.
                    if ((config.isAppConfigEnabled()) && (!syncInProgress)) {
                        syncInProgress = true;
                        Intent syncAgentIntent = new Intent("com.yahoo.snp.android.SYNC_AGENT_REQ");
                        syncAgentIntent.addCategory("com.yahoo.snp.android.SUBSCRIBE_SERVICE");
                        sendOrderedBroadcast(syncAgentIntent, "com.yahoo.snp.android.permission.ACCESS_PUSHAGENT", new PushBroadcastReceiver(), null, 0, null, null);
                    } else {
                        syncInProgress = false;
                        updateConfig2();
                    }
                } else if (!deviceIdQueried) {
                    // First ask the other push agents on the device for an existing id
                    if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3)
                        SnpLog.logDebug(logTag, "syncAgentData() - query dev id from other push agent! id=" + deviceId);

                    Intent queryDeviceIdIntent = new Intent("com.yahoo.snp.android.QUERY_DEVICEID_REQ");
                    queryDeviceIdIntent.addCategory("com.yahoo.snp.android.SUBSCRIBE_SERVICE");
                    sendOrderedBroadcast(queryDeviceIdIntent, "com.yahoo.snp.android.permission.ACCESS_PUSHAGENT", new PushBroadcastReceiver(), null, 0, null, null);
                    // deviceIdQueried limits the peer query to one per service instance. If no
                    // valid id comes back, the next pass skips this branch and asks
                    // RegisterHandler directly.
                    deviceIdQueried = true;
                    waitingForDeviceId = true;
                } else if (!NetworkHelper.isNetworkAvailable(ctx, false)) {
                    if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 6) {
                        SnpLog.logError(logTag, "syncAgentData() - return since network not available!");
                    }
                } else if (new RegisterHandler(ctx, handler).getDeviceID2(this))
                    waitingForDeviceId = true;
            }
        }
    }

    /**
     * A null intent is ignored; this can happen when the system restarts the sticky service. The
     * result is always true and neither caller uses it.
     */
    private boolean handleCommand(Intent intent)
    {
        if (intent != null) {
            String action = intent.getAction();
            if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3) {
                SnpLog.logDebug(logTag, "handleCmd() : action= " + action + ", mStatus = " + status + ", mIsNegotiation=" + negotiating);
            }
            if (action != null) {
                if (action.equals("com.yahoo.snp.android.START_SERVICE"))
                {
                    // Status 1 means a sync is already under way, so only the receiver check runs
                    // and the sync is not restarted.
                    if (status != 1) {
                        startAgentService2();
                    }
                    checkStateQueryReceiver2();
                } else if (action.equals("com.yahoo.snp.android.QUERY_DEVICEID_COMPLETE"))
                {
                    waitingForDeviceId = false;
                    // A result of 0 means a peer agent supplied an id. It is set in memory only
                    // and not saved to the store here. On any other result the next syncAgentData2
                    // pass falls through to RegisterHandler, because deviceIdQueried is already
                    // true.
                    if (intent.getIntExtra("result", -1) == 0) {
                        config.setAuthorization(intent.getStringExtra("devID"));
                    }
                    syncAgentData2();
                } else if (action.equals("com.yahoo.snp.android.SYNC_AGENT_COMPLETE"))
                {
                    // If registered instances remain after the deferred removals, the service
                    // continues toward config; otherwise it stops.
                    AgentInstanceRegistry registry = new AgentInstanceRegistry(getBaseContext());
                    if (pendingAppIds.size() > 0) {
                        registry.deleteAll(pendingAppIds);
                        pendingAppIds.clear();
                    }
                    if (registry.count() > 0) {
                        syncAgentData2();
                    } else {
                        stopService2(null);
                    }
                } else if (action.equals("com.yahoo.snp.android.GET_CONFIG_COMPLETE"))
                {
                    updateConfig2();
                } else if (action.equals("com.yahoo.snp.android.CHECK_ALIVE"))
                {
                    if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4)
                        SnpLog.logInfo(logTag, "checkServiceAlive() - mStatus : " + status);

                    Context ctx = getBaseContext();
                    // Only a worker keeps the liveness alarm and may restart from status 0. A
                    // non-worker cancels the alarm and no longer checks itself.
                    if (PushAgentUtil.isWorker(ctx) && PushAgentUtil.isWorker(ctx)) {
                        setAliveAlarm(true, false);
                        checkStateQueryReceiver2();
                        if (status == 0) {
                            startAgentService2();
                        }
                    } else {
                        setAliveAlarm(false, false);
                    }
                } else if (action.equals("com.yahoo.snp.android.STOP_SERVICE"))
                {
                    stopService2(intent);
                } else if (action.equals("com.yahoo.snp.android.connectivity.change"))
                {
                    if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4) {
                        SnpLog.logInfo(logTag, "onConnectivityChange() - mStatus : " + status);
                    }
                    // Status 1 means startup stalled, often for lack of network, so the sync is
                    // retried. A running, unpaused agent restarts its reader instead.
                    if (status == 1) {
                        syncAgentData2();
                    } else if ((status == 5) && (!paused)) {
                        readerManager.restartHandler();
                    }
                } else if (action.equals("com.yahoo.snp.android.CHECK_GET_APPTOKEN_IND"))
                {
                    if (!paused) {
                        checkAppTokenRequest();
                    }
                } else if (action.equals("com.yahoo.snp.android.ROOT_ELECTION"))
                {
                    // The negotiating flag allows only one election at a time. The local worker
                    // JSON is sent both as the "sender" extra and as the ordered broadcast's
                    // initial result data, with initial code -1, so each receiver in order can see
                    // or replace it before PushBroadcastReceiver gets the final result.
                    if (negotiating == true) {
                        if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4) {
                            SnpLog.logInfo(logTag, "sendIntentRootElect(), has already in negotiation!");
                        }
                    } else {
                        negotiating = true;

                        Context baseContext = getBaseContext();
                        Intent rootElectionIntent = new Intent("com.yahoo.snp.android.ROOT_ELECTION");
                        String sender = PushAgentUtil.buildLocalWorker(baseContext).toJson();
                        rootElectionIntent.putExtra("sender", sender);
                        baseContext.sendOrderedBroadcast(rootElectionIntent, "com.yahoo.snp.android.permission.ACCESS_PUSHAGENT", new PushBroadcastReceiver(), null, -1, sender, null);

                        if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3) {
                            SnpLog.logDebug(logTag, "sendIntentRootElect() - start worker elect");
                        }
                    }
                    checkStateQueryReceiver2();
                } else if (action.equals("com.yahoo.snp.android.NEGOTIATION_COMPLETE"))
                {
                    // Clears negotiating before acting, so device-id results are processed again.
                    // The winning worker starts; every other agent goes through doStopAgent2.
                    boolean isWorker = intent.getBooleanExtra("isWorker", false);
                    if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4) {
                        SnpLog.logInfo(logTag, "onNegotiationComplete() - mStatus : " + status + ", isWorker :" + isWorker);
                    }
                    negotiating = false;

                    Intent rootElectionOver = new Intent(this, PushAgentReceiver.class);
                    rootElectionOver.setAction("com.yahoo.snp.android.ROOT_ELECTION_OVER");
                    getBaseContext().sendBroadcast(rootElectionOver, "com.yahoo.snp.android.permission.ACCESS_PUSHAGENT");

                    if (isWorker) {
                        startAgentService2();
                        checkStateQueryReceiver2();
                    } else {
                        doStopAgent2();
                    }
                } else if (action.equals("com.yahoo.snp.android.GET_DEV_ID_COMPLETE"))
                {
                    syncAgentData2();
                } else if (action.equals("com.yahoo.snp.android.CONFIG_INVLIAD"))
                {
                    if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3) {
                        SnpLog.logDebug(logTag, "onConfigInvalid() : mStatus = " + status);
                    }
                    if (status == 5) {
                        configInvalid = true;
                        if (!readerEnabled)
                            readerManager.stopHandler2();
                        else
                            updateConfig2();
                    }
                } else if (action.equals("com.yahoo.snp.android.TRACK_LOG_LEVEL_CHANGED"))
                {
                    // A missing extra becomes 0. onCreate instead resets the level with -1.
                    int trackLogLevel = intent.getIntExtra("logLevel", 0);
                    if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3) {
                        SnpLog.logDebug(logTag, "onTrackLogLevelChanged()---------trackLogLevel:" + trackLogLevel);
                    }
                    PushAgentUtil.setTrackLogLevel(getBaseContext(), trackLogLevel);
                } else if (action.equals("com.yahoo.snp.android.FETCH_TRACK_LOG"))
                {
                    Context ctx = getBaseContext();

                    // trackLogFetching allows at most one FetchTrackLogTask at a time; further
                    // requests are dropped while it is set.
                    if (!trackLogFetching) {
                        trackLogFetching = true;
                        String appId = intent.getStringExtra("appID");
                        new FetchTrackLogTask(this).execute(new Object[] {
                            ctx, appId });
                    }
                } else if ("com.yahoo.snp.android.QUERY_AGENT_STATE".equals(action))
                {
                    // The reply is limited to the requesting package and carries the collapsed
                    // state from getAgentState, the fixed agent version 22 and this package's
                    // name.
                    Context ctx = getBaseContext();
                    int agentState = getAgentState();
                    Intent queryAgentStateRspIntent = new Intent("com.yahoo.snp.android.QUERY_AGENT_STATE_RSP");
                    queryAgentStateRspIntent.setPackage(intent.getStringExtra("packageName"));
                    queryAgentStateRspIntent.putExtra("agentState", agentState);
                    queryAgentStateRspIntent.putExtra("agentVersion", 22);
                    queryAgentStateRspIntent.putExtra("packageName", ctx.getPackageName());
                    ctx.sendBroadcast(queryAgentStateRspIntent, "com.yahoo.snp.android.permission.ACCESS_PUSHAGENT");
                }
            }
        }
        return true;
    }

    /**
     * Decides whether the cached config can be used or a new one must be fetched. If a stop came
     * in during the fetch (status 4), the stop is completed first.
     */
    private void updateConfig2()
    {
        if (status == 4) {
            if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3) {
                SnpLog.logDebug(logTag, "updateConfig() : stop service ...");
            }
            status = 7;
            stopService2(null);
        } else {
            Context ctx = getBaseContext();

            // Once retries are used up, the result depends on isAppConfigEnabled. With no usable
            // config (app config still enabled), the agent drops to status 0 and broadcasts error
            // -5. Otherwise it carries on with the cached config.
            if (configRetryCount >= config.getGetCfgRetryCount())
            {
                configRetryCount = 0;

                if (config.isAppConfigEnabled()) {
                    if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3) {
                        SnpLog.logDebug(logTag, "checkCfgValid() : invalid for finish retry on first launching. retry count = " + config.getGetCfgRetryCount());
                    }
                    status = 0;
                    Intent eventInd = new Intent("com.yahoo.snp.android.EVENT.IND");
                    eventInd.putExtra("eventType", "errorEvent");
                    eventInd.putExtra("result", -5);

                    ctx.sendBroadcast(eventInd, "com.yahoo.snp.android.permission.ACCESS_PUSHAGENT");
                    return;
                }
                if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3) {
                    SnpLog.logDebug(logTag, "checkCfgValid() : valid for finish retry on relaunching. retry count = " + config.getGetCfgRetryCount());
                }

                configInvalid = false;
                readerManager.loadConfig();
                startConfigTimer();
            } else {
                long currTime = System.currentTimeMillis();
                // getCfgRetryTimeout() holds the time of the last successful fetch, stamped in
                // onConfigReceived. For example, a fetch 90 minutes ago gives pastTime 90, which
                // is valid when getCfgValidPeriod() is 120 and stale when it is 60.
                long pastTime = (currTime - config.getCfgRetryTimeout()) / 60000L;
                if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3) {
                    SnpLog.logDebug(logTag, "checkCfgValid() : currTime = " + currTime / 60000L + "min., pastTime = " + pastTime + "min., validPeriod = " + config.getCfgValidPeriod() + "min.");
                }
                boolean isValid = pastTime < config.getCfgValidPeriod();
                if (isValid) {
                    if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3) {
                        SnpLog.logDebug(logTag, "updateConfig() : config is still valid");
                    }
                    // Clearing and saving the flag means later syncAgentData2 passes skip
                    // SYNC_AGENT_REQ, and a later run of out-of-retries takes the cached-config
                    // path.
                    if (config.isAppConfigEnabled()) {
                        SnpConfigStore configStore = new SnpConfigStore(ctx);
                        config.setAppConfigEnabled(false);
                        configStore.saveConfig(config);
                    }
                    configRetryCount = 0;
                    configInvalid = false;
                    readerManager.loadConfig();
                    startConfigTimer();
                } else {
                    // Status 3 marks the request as in flight. If no request can be sent, the
                    // failure path runs at once and schedules the retry alarm.
                    configRetryCount = (configRetryCount + 1);
                    status = 3;
                    if (!new ConfigHandler(ctx, handler).requestConfig(this)) {
                        if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3) {
                            SnpLog.logDebug(logTag, "updateConfig() : getConfig() failed, invoke callback directly!");
                        }
                        onConfigReceived((String)null);
                    }
                }
            }
        }
    }

    /**
     * Instances are counted after any deferred app id is recorded. The agent itself stops only
     * when the registry is empty; otherwise it keeps serving the instances that remain.
     */
    private void stopService2(Intent intent)
    {
        if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4)
            SnpLog.logInfo(logTag, "stopService() - mStaus = " + status + ", IsGettingAppToken = " + gettingAppToken);

        if ((syncInProgress) && (intent != null)) {
            String appID = intent.getStringExtra("appID");
            if (appID != null) {
                pendingAppIds.add(appID);
            }
        }

        AgentInstanceRegistry registry = new AgentInstanceRegistry(getBaseContext());

        int runningInstances = registry.count();
        if (runningInstances > 0) {
            if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4)
                SnpLog.logInfo(logTag, "stopService() - there still running instance : " + runningInstances);
        }
        else
            doStopAgent2();
    }

    /**
     * Marks the agent running, schedules the config timer for the moment the cached config
     * expires, and starts the reader.
     */
    private void startConfigTimer()
    {
        if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4) {
            SnpLog.logInfo(logTag, "startHandler()... mStatus = " + status);
        }
        status = 5;

        long expiredTime = System.currentTimeMillis();
        // Gives the milliseconds left until the config expires. For example, a 120 minute valid
        // period fetched 100 minutes ago gives 7200000 - 6000000 = 1200000, which is 20 minutes. A
        // value that is already past, or under 5 minutes, is raised to 300000.
        long alarmTime = 60 * config.getCfgValidPeriod() * 1000 + config.getCfgRetryTimeout() - expiredTime;

        if (alarmTime < 300000L) {
            alarmTime = 300000L;
        }
        configTimer.resetAlarm2(alarmTime);

        readerManager.startHandler2();
    }

    /**
     * Acts only while running. It rebuilds the token queue if handleIntent dropped it, and
     * gettingAppToken keeps at most one subscribe request in flight.
     */
    final void checkAppTokenRequest()
    {
        if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4) {
            SnpLog.logInfo(logTag, "checkAppTokenReq() - status = " + status);
        }
        if (status == STATUS_RUNNING) {
            Context ctx;

            if (appToken == null) {
                ctx = getBaseContext();
                appToken = new AppTokenQueue(ctx);

                appTokenManager.start(appToken, this);
            }

            // Without network it returns and leaves gettingAppToken clear, so the next
            // CHECK_GET_APPTOKEN_IND tries again.
            if (!NetworkHelper.isNetworkAvailable(getBaseContext(), false))
            {
                if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 6)
                    SnpLog.logError(logTag, "checkAppTokenReq() - return since network not available!");
            }
            else if (!gettingAppToken) {
                gettingAppToken = true;
                appTokenManager.runNext();
            }
        }
    }

    /**
     * How a stop proceeds depends on status. From started it only marks stopping, and
     * syncAgentData2 finishes the stop. While a token request is in flight it marks status 6, and
     * handleIntent then sends STOP_SERVICE. Statuses 3, 4 and 6 keep their value. The config timer
     * is stopped in every case.
     */
    private void doStopAgent2()
    {
        if (status == STATUS_STARTED) {
            status = STATUS_STOPPING;
        }
        else if (status == STATUS_RUNNING) {
            if (gettingAppToken) {
                status = STATUS_STOP_WAITING_SUBSCRIBE;
            } else {
                // stopSelf runs here only if stopHandler2 returns true. Otherwise onReaderState(4)
                // sees status 7 and calls stopSelf.
                boolean isStopSelfNeeded = readerManager.stopHandler2();
                status = STATUS_STROPPED;
                if (isStopSelfNeeded) {
                    stopSelf();
                }
            }
        }
        else if (status == STATUS_STROPPED || status == STATUS_INIT) {
            stopSelf();
        }

        if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3) {
            SnpLog.logDebug(logTag, "doStopAgent() mStatus:" + status);
        }
        configTimer.stopAlarm2();
    }

    /**
     * Keeps the dynamic STATE_QUERY_REQ receiver in line with config.isAutoRegister(). It is
     * registered at most once while the flag is on and unregistered and nulled when the flag is
     * off.
     */
    private void checkStateQueryReceiver2()
    {
        Context baseContext = getBaseContext();
        if (config.isAutoRegister()) {
            if (stateQueryReceiver == null) {
                stateQueryReceiver = new StateQueryReceiver(this);
                IntentFilter filter = new IntentFilter("com.yahoo.snp.android.STATE_QUERY_REQ");
                baseContext.registerReceiver(stateQueryReceiver, filter);
                if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4)
                    SnpLog.logInfo(logTag, "checkStateQueryReceiver() : register state query receiver...");
            }
            // Logged on every call while auto-register is on, including the call that just
            // registered the receiver.
            if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4) {
                SnpLog.logInfo(logTag, "checkStateQueryReceiver() : has register state query receiver!");
            } 
        }
        else if (stateQueryReceiver != null) {
            baseContext.unregisterReceiver(stateQueryReceiver);
            stateQueryReceiver = null;
            if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4)
                SnpLog.logInfo(logTag, "checkStateQueryReceiver() : has unregister state query receiver!");
        }
    }

    // Maps the internal status to the state reported to querying apps
    final int getAgentState()
    {
        // Statuses 3, 4 and 7 fall through to 0, the same as STATUS_INIT. STATUS_STOPPING and
        // STATUS_STOP_WAITING_SUBSCRIBE both report 3.
        int state = 0;
        if (status != STATUS_INIT) {
            if (status == STATUS_STARTED)
                state = 1;
            else if (status == STATUS_RUNNING)
                state = 2;
            else if (status == STATUS_STOP_WAITING_SUBSCRIBE || status == STATUS_STOPPING)
                state = 3;
        }
        return state;
    }

    /**
     * State 4 resumes the reader: a pending config refresh runs, and a stopped agent exits. State
     * 2 disables the reader but is not paused, so token work goes on. State 1 pauses. Any other
     * value changes nothing and returns true.
     */
    @Override
    public final boolean onReaderState(int readerState)
    {
        if (readerState == 4) {
            readerEnabled = true;
            paused = false;
            if ((status == STATUS_RUNNING) && (configInvalid)) {
                updateConfig2();
            }
            if (status == STATUS_STROPPED) {
                stopSelf();
            }
        } else if (readerState == 2) {
            readerEnabled = false;
            paused = false;
            checkAppTokenRequest();
        } else if (readerState == 1) {
            readerEnabled = false;
            paused = true;
            // Returns false to defer the reader launch while a token request is in flight.
            // handleIntent later calls launchReaderThread2 and clears readerWaitingForLaunch.
            if (gettingAppToken) {
                readerWaitingForLaunch = true;
                return false;
            }
        }
        return true;
    }

    /**
     * Handles the device-id result. On success it saves the id and re-enters through
     * GET_DEV_ID_COMPLETE, which runs syncAgentData2, and then broadcasts RESET to the
     * notification category. On failure it retries on a delay until getGetDevIdRetryCount() is
     * exceeded.
     */
    @Override
    public final boolean accept(Intent intent)
    {
        if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4) {
            SnpLog.logInfo(logTag, "OnGetDeviceIDComplete() ...");
        }
        waitingForDeviceId = false;
        if (this.negotiating) {
            if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3) {
                SnpLog.logDebug(logTag, "OnGetDeviceIDComplete() - just return since it's in negotiation status!");
            }
        } else {
            Context ctx = getBaseContext();
            Intent serviceIntent = new Intent(ctx, PushAgentService.class);
            serviceIntent.setAction("com.yahoo.snp.android.GET_DEV_ID_COMPLETE");
            if ((intent != null) && (intent.getIntExtra("result", -1) == 0)) {
                SnpConfigStore configStore = new SnpConfigStore(ctx);
                config.setAuthorization(intent.getStringExtra("devID"));
                configStore.saveConfig(config);
                deviceIdRetryCount = 0;
                ctx.startService(serviceIntent);
                Intent resetIntent = new Intent("com.yahoo.snp.android.RESET");
                resetIntent.addCategory("com.yahoo.snp.android.NOTIFICATION_SERVICE");
                ctx.sendBroadcast(resetIntent, "com.yahoo.snp.android.permission.ACCESS_PUSHAGENT");
                if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4) {
                    SnpLog.logInfo(logTag, "onGetDeviceIDComplete() - get a new device id, broadcast NOTIF_RESET intent!");
                }

                return false;
            }

            // With a limit of 3, failures 1 to 3 schedule a retry and the 4th gives up. Alarm type
            // 1 is AlarmManager.RTC, so the retry does not wake the device.
            deviceIdRetryCount += 1;
            if (deviceIdRetryCount <= config.getGetDevIdRetryCount()) {
                // While stopping, the service re-enters at once instead of waiting, so
                // syncAgentData2 can finish the stop.
                if (status == 2) {
                    ctx.startService(serviceIntent);
                } else {
                    PendingIntent pendingIntent = PendingIntent.getService(ctx, 0, serviceIntent, 0);
                    alarmManager.set(1, System.currentTimeMillis() + config.getGetDevIdRetry(), pendingIntent);
                    if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 6)
                        SnpLog.logError(logTag, "onGetDeviceIDComplete() - failed to get id, delay :" + config.getGetDevIdRetry() + "ms to retry, couter : " + deviceIdRetryCount);
                }
            }
            else {
                deviceIdRetryCount = 0;

                if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 6) {
                    SnpLog.logError(logTag, "onGetDeviceIDComplete() - failed to get id, stop retry. couter : " + deviceIdRetryCount);
                }

                if (status == 2) {
                    ctx.startService(serviceIntent);
                } else {
                    // Giving up drops the agent to status 0 and broadcasts error -2. A later
                    // START_SERVICE or CHECK_ALIVE then starts over with a fresh retry budget.
                    status = 0;
                    Intent eventInd = new Intent("com.yahoo.snp.android.EVENT.IND");
                    eventInd.putExtra("eventType", "errorEvent");
                    eventInd.putExtra("result", -2);
                    ctx.sendBroadcast(eventInd, "com.yahoo.snp.android.permission.ACCESS_PUSHAGENT");
                }
            }
        }
        return true;
    }

    /**
     * The local variable config hides the field. The new data is stamped with the current time as
     * its fetch time, saved, and reloaded into the field by initConfig. GET_CONFIG_COMPLETE then
     * runs updateConfig2, which sees pastTime 0 and starts the config timer. Always returns false.
     */
    @Override
    public final boolean onConfigReceived(String configWrapper)
    {
        if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3) {
            SnpLog.logDebug(logTag, "onGetConfigComplete() ...");
        }
        Context ctx = getBaseContext();
        Intent serviceIntent = new Intent(ctx, PushAgentService.class);
        serviceIntent.setAction("com.yahoo.snp.android.GET_CONFIG_COMPLETE");
        if ((configWrapper != null) && (configWrapper.length() > 0)) {
            SnpConfigStore configStore = new SnpConfigStore(ctx);
            Config config = new Config(configWrapper);
            config.setCfgRetryTimeout(System.currentTimeMillis());
            configStore.saveConfig(config);
            initConfig(ctx);
            ctx.startService(serviceIntent);
        } else {
            // On empty or null data the delay comes from the field config still loaded.
            // GET_CONFIG_COMPLETE fires after getGetCfgRetry() milliseconds, and updateConfig2
            // then counts that retry.
            PendingIntent pendingIntent = PendingIntent.getService(ctx, 0, serviceIntent, 0);
            alarmManager.set(1, System.currentTimeMillis() + config.getGetCfgRetry(), pendingIntent);
            if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 6)
                SnpLog.logError(logTag, "onGetConfigComplete() - failed to get config, delay :" + config.getGetCfgRetry() + "ms to retry, couter : " + configRetryCount);
        }
        return false;
    }

    /**
     * Handles the result of a subscribe request and returns true only while a delayed retry of the
     * same request is pending.
     */
    @Override
    public final boolean handleIntent(Intent intent)
    {
        if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4) {
            SnpLog.logInfo(logTag, "onSubscribeComplete() - intent = " + intent);
        }
        gettingAppToken = false;
        Context ctx = getBaseContext();
        Intent pushAgentIntent = new Intent(ctx, PushAgentService.class);
        // A stop that was waiting on this request is now sent as STOP_SERVICE, and doStopAgent2
        // can finish it.
        if (status == STATUS_STOP_WAITING_SUBSCRIBE)
        {
            pushAgentIntent.setAction("com.yahoo.snp.android.STOP_SERVICE");
            ctx.startService(pushAgentIntent);
            return false;
        }

        boolean isResponsed = false;
        if (intent != null) {
            int result = intent.getIntExtra("result", -1);

            // Result -1, with a valid appID and reqID, is retried. The first four failures repost
            // through SubscribeCompleteRunnable after 5 seconds, and the fifth (tryCount 5) is
            // treated as answered.
            if ((-1 == result) && (appToken != null)) {
                String appId = intent.getStringExtra("appID");
                int reqId = intent.getIntExtra("reqID", -1);
                if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3) {
                    SnpLog.logDebug(logTag, "onSubscribeComplete() - appID=" + appId + " reqID=" + reqId);
                }
                if ((appId != null) && (reqId > 0)) {
                    int tryCount = appToken.increaseTryCount(reqId, appId);
                    if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3) {
                        SnpLog.logDebug(logTag, "onSubscribeComplete() - tryCount= " + tryCount);
                    }
                    if (tryCount >= 5) {
                        isResponsed = true;
                    } else {
                        handler.postDelayed(new SubscribeCompleteRunnable(this, tryCount), 5000L);
                    }
                } else {
                    isResponsed = true;
                }
            } else {
                isResponsed = true;
            }

            // Marks the current request done and queues CHECK_GET_APPTOKEN_IND, which moves on to
            // the next request in the queue.
            if (isResponsed) {
                if (appTokenManager != null) {
                    appTokenManager.completeCurrent();
                }
                pushAgentIntent.setAction("com.yahoo.snp.android.CHECK_GET_APPTOKEN_IND");
                ctx.startService(pushAgentIntent);
            }
        } else {
            isResponsed = true;
            // A null result drops the queue; checkAppTokenRequest builds a new one on its next
            // call.
            appToken = null;
        }

        // Launches the reader that onReaderState deferred while this request was in flight.
        if ((readerWaitingForLaunch) && (this.readerManager != null)) {
            if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3) {
                SnpLog.logDebug(logTag, "onSubscribeComplete() - launch reader thread, mIsReaderWaitingForLaunch=" + readerWaitingForLaunch);
            }
            readerWaitingForLaunch = false;
            readerManager.launchReaderThread2();
        }
        return !isResponsed;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Wires the collaborators around the shared alarmManager and handler before anything uses
     * them, then loads config and checks whether the last process ended without onDestroy.
     */
    @Override
    public void onCreate()
    {
        Context ctx = getBaseContext();
        alarmManager = ((AlarmManager)ctx.getSystemService("alarm"));
        readerManager = new NotificationHandler(ctx, alarmManager, handler, this);
        appTokenManager = new SubscribeHandler(ctx, handler);
        appToken = new AppTokenQueue(ctx);
        appTokenManager.start(appToken, this);
        status = 0;
        configTimer = new SNPAlarm(ctx, alarmManager, new ConfigTimerCallback(this, (byte)0), "ConfigValidTimer");
        logTag = "PushAgentService@" + ctx.getPackageName();
        PushAgentUtil.setTrackLogLevel(ctx, -1);

        if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4) {
            SnpLog.logInfo(logTag, "onCreate()...hasDestroyed:" + hasDestroyed);
        }
        initConfig(ctx);

        AgentInstanceRegistry registry = new AgentInstanceRegistry(ctx);

        if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4)
            SnpLog.logInfo(logTag, "checkServiceCrash()...");

        // This is a worker that has registered instances and no recorded onDestroy, so the
        // previous run probably died. The service restarts itself with START_SERVICE, after
        // cancelling its liveness alarm and stopping any leftover reader.
        if ((PushAgentUtil.isWorker(ctx)) && (registry.count() > 0) && (!hasDestroyed)) {
            PushAgentUtil.sendActionToAgentService(ctx, "com.yahoo.snp.android.START_SERVICE");
            setAliveAlarm(false, false);
            readerManager.stopHandler2();
            if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4)
                SnpLog.logInfo(logTag, "checkServiceCrash() - start service!");
        }
        hasDestroyed = false;
    }

    @Override
    public void onDestroy()
    {
        // Unless the stop was deliberate (status 7), the liveness alarm is armed on the retry
        // interval so CHECK_ALIVE brings the service back.
        if (status == STATUS_STROPPED)
            setAliveAlarm(false, false);
        else {
            setAliveAlarm(true, true);
        }
        if (readerManager != null) {
            readerManager.stopHandler2();
            readerManager = null;
        }
        if (stateQueryReceiver != null) {
            getBaseContext().unregisterReceiver(stateQueryReceiver);
        }
        configTimer.stopAlarm2();
        SnpLog.closeLog();
        hasDestroyed = true;
        if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3)
            SnpLog.logDebug(logTag, "onDestory().. status = " + status);
    }

    /**
     * Older start entry point; it routes to the same handler as onStartCommand.
     */
    @Override
    public void onStart(Intent intent, int startId)
    {
        if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4) {
            SnpLog.logInfo(logTag, "onStart() - startID : " + startId);
        }
        handleCommand(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4) {
            SnpLog.logInfo(logTag, "onStartCommand() - flags : " + flags + ", startId : " + startId);
        }
        handleCommand(intent);
        if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4) {
            SnpLog.logInfo(logTag, "onStartCommand()... finish");
        }
        // 1 is START_STICKY, so a killed service is restarted, possibly with the null intent that
        // handleCommand ignores.
        return 1;
    }
}
