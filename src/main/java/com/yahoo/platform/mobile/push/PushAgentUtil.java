/*
 * Static helpers shared by the push agent code. Some build AgentRecord values from a broadcast's
 * result data, from an intent's "sender" extra, or from the local package and stored config.
 * isWorker compares the local record with the one loaded from AgentDB. Others store the log level,
 * start PushAgentService with an action, and check registry and id state.
 */
package com.yahoo.platform.mobile.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PushAgentUtil
{
	/**
	 * Returns null when the receiver has no result data or the JSON has no app id.
	 */
	public static AgentRecord readWorkerFromReceiver(BroadcastReceiver br, String logPrefix) {
		boolean valid = false;
		AgentRecord local = null;
		String json = br.getResultData();
		if (json == null) {
			if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3) {
				SnpLog.logDebug(logPrefix, "there is no worker info in intent");
			}
		}
		else {
			if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3) {
				SnpLog.logDebug(logPrefix, "get worker: " + json);
			}
			valid = true;
		}
		if (valid) {
			local = AgentRecord.parse(json);
			if ((local == null) && (SnpLog.logLevel > 0 && SnpLog.logLevel <= 6)) {
				SnpLog.logError(logPrefix, "can not get information on worker from intent");
			}
		}
		return local;
	}
	
	public static final AgentRecord buildLocalWorker(Context context) {
		AgentRecord agent = null;
		if (context != null) {
			SnpConfigStore store = new SnpConfigStore(context);
			Config config = store.loadConfig(1);
			// The data field holds the stored authorization, which isSameAgent ignores, so only
			// the package name and version decide a match.
			agent = new AgentRecord(context.getPackageName(), 22, config.getAuthorization());
		}
		return agent;
	}
	
	/**
	 * Uses the same parsing as readWorkerFromReceiver, but the JSON comes from the intent's
	 * "sender" extra.
	 */
	public static AgentRecord readSenderFromIntent(Intent intent, String logPrefix) {
		boolean valid = false;
		AgentRecord sender = null;
		String json = intent.getStringExtra("sender");
		if (json == null) {
			if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3)
				SnpLog.logDebug(logPrefix, "no source sender info");
		}
		else {
			if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3)
				SnpLog.logDebug(logPrefix, "get sender: " + json);
			valid = true;
		}
		if (valid) {
			sender = AgentRecord.parse(json);
			if ((sender == null) && (SnpLog.logLevel > 0 && SnpLog.logLevel <= 6)) {
				SnpLog.logError(logPrefix, "can not get information for source and worker from intent");
			}
		}
		return sender;
	}
	
	public static void setTrackLogLevel(Context context, int loglevel) {
		SnpConfigStore configStore = new SnpConfigStore(context);
		// A non-negative level is saved in the ping-interval field of a Config built with 2048. A
		// negative one reloads that stored value instead, so passing -1 restores the saved level.
		if (loglevel >= 0) {
			Config config = new Config(2048);
			config.setPingInterval(loglevel);
			configStore.saveConfig(config);
		} else {
			Config config = configStore.loadConfig(2048);
			loglevel = config.getPingInterval();
		}
		SnpLog.setContext(context);
		if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3) {
			SnpLog.logDebug("util", "setTrackLogLevel() - loglevel = " + loglevel);
		}
		SnpLog.setLogLevel(loglevel);
	}
	
	public static void sendActionToAgentService(Context context, String action) {
		if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3) {
			SnpLog.logDebug("util", "sendActionToAgentService():sending a intent to agent service with action:" + action);
		}
		Intent intentSvr = new Intent(context, PushAgentService.class);
		intentSvr.setAction(action);
		context.startService(intentSvr);
	}
	
	public static boolean isValidId(String id) {
		// Null and strings shorter than 8 characters are rejected; length is the only check.
		if ((id != null) && (id.length() >= 8)) {
			return true;
		}
		return false;
	}
	
	public static boolean isAppRunning(Context context) {
		AgentInstanceRegistry reg = new AgentInstanceRegistry(context);
		String logPrefix = context.getPackageName();
		// Counts every registered app id, so any record at all makes this true.
		int regs = reg.count();
		if (regs <= 0) {
			if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4) {
				SnpLog.logInfo(logPrefix, "ifRunning() ... no application is running");
			}
			return false;
		}
		return true;
	}
	
	public static boolean isWorker(Context context) {
		AgentRecord worker = getWorkerFromDb(context);
		if (worker == null) {
			if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3) {
				SnpLog.logDebug("Util", "isWorker(): there is no worker in agent db");
			}
			return false;
		}
		AgentRecord local = buildLocalWorker(context);
		// Matches only when version and package name both agree, so a record with another version
		// of this package is not the worker.
		if (local.isSameAgent(worker)) {
			return true;
		}
		return false;
	}
	
	public static AgentRecord getWorkerFromDb(Context context) {
		AgentDB db = null;
		AgentRecord worker = null;
		try {
			db = AgentDB.getAgentDB2(context);
			if (db == null) {
				if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3) {
					SnpLog.logDebug("Util", "isWorker(): there is no agent db");
				}
			} else {
				worker = db.loadAgent();
			}
		} finally {
			// The AgentDB handle is closed here even when loadAgent throws.
			if (db != null) {
				db.close();
			}
		}
		return worker;
	}
}
