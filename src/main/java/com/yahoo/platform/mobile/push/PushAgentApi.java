/*
 * Client-side entry points that signal the push agent through broadcasts, which only holders of
 * the agent access permission can receive. Start and stop use action-only intents that carry this
 * package name, while the state query targets PushAgentReceiver directly. getAppToken checks
 * network and registry state before it sends a numbered token request.
 */
package com.yahoo.platform.mobile.push;

import android.content.Context;
import android.content.Intent;

public final class PushAgentApi
{
	/**
	 * Shared counter for token requests. It starts at 0, so the first id handed out is 1.
	 */
	static int requestId = 0;

	public static final void setDefaultIfRspStatusQuery()
	{
		SnpConfigStore.defaultIfRspStatusQuery = 1;
	}

	public static final void startPushAgent(Context context)
	{
		if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 4)) {
			SnpLog.logInfo("YSNPAPI", "startPushagent() ...");
		}

		Intent startSvr = new Intent("com.yahoo.snp.android.START_PUSH_AGENT");
		startSvr.putExtra("appID", context.getPackageName());
		context.sendBroadcast(startSvr, "com.yahoo.snp.android.permission.ACCESS_PUSHAGENT");
	}

	public static final void stopPushAgent(Context context)
	{
		if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 4)) {
			SnpLog.logInfo("YSNPAPI", "stopPushAgent() ...");
		}

		Intent startSvr = new Intent("com.yahoo.snp.android.STOP_PUSH_AGENT");
		startSvr.putExtra("appID", context.getPackageName());
		context.sendBroadcast(startSvr, "com.yahoo.snp.android.permission.ACCESS_PUSHAGENT");
	}

	public static final void queryAgentState(Context context)
	{
		if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 4)) {
			SnpLog.logInfo("YSNPAPI", "queryAgentState() ...");
		}

		Intent startSvr = new Intent(context, PushAgentReceiver.class);
		startSvr.setAction("com.yahoo.snp.android.QUERY_AGENT_STATE");
		context.sendBroadcast(startSvr, "com.yahoo.snp.android.permission.ACCESS_PUSHAGENT");
	}

	public static final int getAppToken(Context context)
	{
		int result = -1;
		if ((context == null) || (!NetworkHelper.isNetworkAvailable(context, false)))
		{
			if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 6)) {
				SnpLog.logError("YSNPAPI", "getAppToken() - return false.");
			}
			result = -1;
		} else if (!PushAgentUtil.isAppRunning(context)) {
			// -4 means AgentInstanceRegistry holds no records at all, not only that this package
			// is missing.
			result = -4;
		} else {
			// Wraps on overflow: after Integer.MAX_VALUE the increment goes negative and restarts
			// at 1, so returned ids stay positive.
			if (++requestId < 0) {
				requestId = 1;
			}
			Intent intent = new Intent("com.yahoo.snp.android.GET_APP_TOKEN_REQ");
			intent.addCategory("com.yahoo.snp.android.SUBSCRIBE_SERVICE");
			intent.putExtra("reqID", requestId);
			intent.putExtra("appID", context.getPackageName());
			intent.putExtra("expire", 20000);
			intent.putExtra("isBackground", false);
			context.sendBroadcast(intent, "com.yahoo.snp.android.permission.ACCESS_PUSHAGENT");
			// The returned id equals the reqID extra sent in the broadcast.
			result = requestId;
		}
		return result;
	}
}
