/*
 * Receives ordered broadcasts and acts on their accumulated result for three actions: root
 * election, device-id query and agent sync. Each branch stores what the result carries
 * (authorization in SnpConfigStore, the worker in AgentDB, token requests in AppTokenQueue, agent
 * states in AgentInstanceRegistry) and then starts PushAgentService with a completion action so
 * the service continues the flow. Any other action is only logged.
 */
package com.yahoo.platform.mobile.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

final class PushBroadcastReceiver extends BroadcastReceiver
{
  /**
   * Static, so it is built from the package name on the first onReceive and shared by every later
   * instance.
   */
  private static String logTag = null;

  private void syncAgents(Context context)
  {
    // The result code is the count of numbered entries in the result extras; a code of 2 makes the
    // loop read getAppToken1, agentState1, getAppToken2 and agentState2. A code of zero or less,
    // or missing extras, skips straight to the completion action.
    int result = getResultCode();
    if (result > 0) {
      Bundle extras = getResultExtras(false);
      if (extras != null) {
        List tokenAgentUsers = new ArrayList();
        List getAppTokenRequest = new ArrayList();

        for (int i = 0; i < result; i++) {
          String tmp = "getAppToken" + Integer.toString(i + 1);
          Bundle b = extras.getBundle(tmp);
          if (b != null) {
            // The five arrays are read in parallel by the index of reqID; if any is shorter, the
            // catch ends this bundle, keeping the requests already added from it.
            int[] reqID = b.getIntArray("reqID");
            String[] tmpAppID = b.getStringArray("appID");
            boolean[] isBackground = b.getBooleanArray("isBackground");
            long[] expire = b.getLongArray("expire");
            int[] tryCount = b.getIntArray("tryCount");
            try {
              for (int j = 0; j < reqID.length; j++) {
                getAppTokenRequest.add(new AppTokenRequest(reqID[j], tmpAppID[j], expire[j], isBackground[j], tryCount[j], null));
              }
            } catch (ArrayIndexOutOfBoundsException e) {
              if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 6)) {
                SnpLog.logError(logTag, "onQueryGetAppTokenReqComplete() ... out of bounds!");
              }
            }
          }

          tmp = "agentState" + Integer.toString(i + 1);
          String agentState = extras.getString(tmp);
          if (agentState != null) {
            tokenAgentUsers.add(agentState);
          }
        }

        if (getAppTokenRequest.size() > 0) {
          int count = new AppTokenQueue(context).addRequests(getAppTokenRequest);

          if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 4)) {
            SnpLog.logInfo(logTag, "onSyncAgentComplete() ... there are [" + count + "] get appToken request");
          }

        }

        if (tokenAgentUsers.size() > 0) {
          int count = new AgentInstanceRegistry(context).insertAll(tokenAgentUsers);
          if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 4)) {
            SnpLog.logInfo(logTag, "onSyncAgentComplete() ... there are [" + count + "] running agent user");
          }

        }

      }

    }

    // Sent whether or not anything was stored, so the service always hears that the sync finished.
    PushAgentUtil.sendActionToAgentService(context, "com.yahoo.snp.android.SYNC_AGENT_COMPLETE");
  }

  /**
   * Returns true only when both the sender record from the intent and the worker record from the
   * broadcast result are present; onReceive ignores the value.
   */
  private boolean dealWithRootElection(Context context, Intent intent)
  {
    boolean result = false;

    AgentRecord sapp = PushAgentUtil.readSenderFromIntent(intent, logTag);
    AgentRecord wapp;
    if (sapp != null)
    {
      if ((wapp = PushAgentUtil.readWorkerFromReceiver(this, logTag)) != null)
      {
        // A worker whose data passes isValidId also becomes the stored authorization.
        if (PushAgentUtil.isValidId(wapp.data)) {
          SnpConfigStore configStore = new SnpConfigStore(context);
          Config config = new Config(1);
          config.setAuthorization(wapp.data);
          configStore.saveConfig(config);
        }

        AgentDB db = null;
        try {
          db = AgentDB.getAgentDB2(context);
          if (db == null)
          {
            if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 6))
              SnpLog.logError(logTag, "dealWithRootElectReturn() - can not initialize PushDB");
          }
          else
            db.saveAgent(wapp);
        }
        finally {
          // Closing in finally means a failure in saveAgent does not leave the database open.
          if (db != null) {
            db.close();
          }
        }

        if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 3)) {
          SnpLog.logDebug(logTag, "dealWithRootElectReturn()  sapp: " + sapp.appId + ", wapp: " + wapp.appId);
        }

        AgentRecord root = PushAgentUtil.buildLocalWorker(context);
        Intent negotiateIntent = new Intent(context, PushAgentService.class);
        negotiateIntent.setAction("com.yahoo.snp.android.NEGOTIATION_COMPLETE");
        // isWorker tells the service whether the elected worker is this app's own local agent.
        if (root.isSameAgent(wapp))
        {
          negotiateIntent.putExtra("isWorker", true);
        }
        else {
          negotiateIntent.putExtra("isWorker", false);
        }
        context.startService(negotiateIntent);

        result = true;
      }
    }

    return result;
  }

  public final void onReceive(Context context, Intent intent) {
    if (logTag == null) {
      logTag = "OrderReturnReceiver@" + context.getPackageName();
    }
    String action = intent.getAction();

    if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 4)) {
      SnpLog.logInfo(logTag, "onReceive() - action : " + action);
    }

    if (action.equals("com.yahoo.snp.android.ROOT_ELECTION")) {
      dealWithRootElection(context, intent);
    }
    else if (action.equals("com.yahoo.snp.android.QUERY_DEVICEID_REQ"))
    {
      // For this action the device id arrives as the ordered broadcast's result data, not as an
      // intent extra.
      String devID = getResultData();

      if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 3))
        SnpLog.logDebug(logTag, "onQueryDevIDComplete result data=" + devID);
      Intent notifyIntent;
      Intent serviceIntent;
      // A device id counts as valid only with more than 8 characters; a shorter, empty or null
      // result reports -1 to the service with no devID extra.
      if ((devID != null) && (devID.length() > 8)) {
        if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 4)) {
          SnpLog.logInfo(logTag, "onQueryDevIDRsp() - get valid device id : " + devID);
        }

        SnpConfigStore configStore = new SnpConfigStore(context);
        Config config = new Config(1);

        config.setAuthorization(devID);
        configStore.saveConfig(config);

        notifyIntent = new Intent("com.yahoo.snp.android.GET_DEVICEID_RESULT");
        notifyIntent.addCategory("com.yahoo.snp.android.SUBSCRIBE_SERVICE");
        notifyIntent.putExtra("errMsg", "get from query");
        notifyIntent.putExtra("result", 0);
        notifyIntent.putExtra("devID", devID);
        notifyIntent.putExtra("appID", context.getPackageName());

        // Only receivers holding the ACCESS_PUSHAGENT permission get this result.
        context.sendBroadcast(notifyIntent, "com.yahoo.snp.android.permission.ACCESS_PUSHAGENT");

        serviceIntent = new Intent(context, PushAgentService.class);
        serviceIntent.setAction("com.yahoo.snp.android.QUERY_DEVICEID_COMPLETE");
        serviceIntent.putExtra("result", 0);
        serviceIntent.putExtra("devID", devID);
        context.startService(serviceIntent);
      } else {
        serviceIntent = new Intent(context, PushAgentService.class);
        serviceIntent.setAction("com.yahoo.snp.android.QUERY_DEVICEID_COMPLETE");
        serviceIntent.putExtra("result", -1);
        context.startService(serviceIntent);
      }
    }
    else
      if (action.equals("com.yahoo.snp.android.SYNC_AGENT_REQ"))
        syncAgents(context);
  }
}
