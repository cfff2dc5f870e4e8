/*
 * Starts an asynchronous config fetch. requestConfig checks the network and loads the saved
 * settings the fetch needs; if a config server URL is present, it launches a ConfigFetchThread
 * whose result comes back on the handler. A true return only means the fetch was started.
 */
package com.yahoo.platform.mobile.push;

import android.content.Context;
import android.os.Handler;

public final class ConfigHandler { 

	private Context context = null;
	
	private Handler handler = null;
	
	/**
	 * Static and rewritten by each constructor, so the newest instance's package name tags log
	 * lines from both ConfigHandler and ConfigFetchThread.
	 */
	static String tag = null;
	
	ConfigHandler(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		tag = "ConfigHandler@" + context.getPackageName();
	}
	
	public final boolean requestConfig(ConfigCallback callback) {
		
		boolean isBackground = false;

		if (SnpLog.getLogLevel() > SnpLog.LOG_LEVEL_NONE && SnpLog.getLogLevel() <= SnpLog.LOG_LEVEL_INFO)
			SnpLog.logInfo(tag, "entry getConfig() : isBackground = " + isBackground);
		
		// isBackground is always false at this point.
		if (!NetworkHelper.isNetworkAvailable(this.context, isBackground)) {
			
			if (SnpLog.getLogLevel() > SnpLog.LOG_LEVEL_NONE && SnpLog.getLogLevel() <= SnpLog.LOG_LEVEL_ERROR)
				SnpLog.logError(tag, "getConfig() - return false, error parameters!");

			return false;
		}
		
		// cfgServer, httpSoTimeout, httpConTimeout and authorization
		SnpConfigStore configStore = new SnpConfigStore(this.context);
		// Asks the store for bits 19, 13, 12 and 0, which are the cfgServer, httpSoTimeout,
		// httpConTimeout and authorization fields ConfigFetchThread reads; the mask equals 536577.
		int flags = (1<<19)|(1<<13)|(1<<12)|(1<<0);
		Config config = configStore.loadConfig(flags);
		
		String url = config.getCfgServer();
		
		// On a false return no thread is started and the callback is never invoked.
		if (url == null) {
			if (SnpLog.getLogLevel() > SnpLog.LOG_LEVEL_NONE && SnpLog.getLogLevel() <= SnpLog.LOG_LEVEL_ERROR)
				SnpLog.logError(tag, "getConfig() : return false due to empty server url");
			
			return false;
		}
		
		if (SnpLog.getLogLevel() > SnpLog.LOG_LEVEL_NONE && SnpLog.getLogLevel() <= SnpLog.LOG_LEVEL_INFO)
			SnpLog.logInfo(tag, "getConfig() : url = " + url + ", con timeout = " + config.getHttpConTimeout() + ", so timeout = " + config.getHttpSoTimeout());
		
		ConfigFetchThread thead = new ConfigFetchThread(this.context, this.handler, callback, config);
		thead.start();
		
		return true;
    }

}
