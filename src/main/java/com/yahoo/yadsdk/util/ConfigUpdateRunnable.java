/*
 * Runnable that calls submitFetchTask() on the given YConfigurationManager.
 */
package com.yahoo.yadsdk.util;

final class ConfigUpdateRunnable implements Runnable {

	final YConfigurationManager manager;
	
	ConfigUpdateRunnable(YConfigurationManager m) {
		this.manager = m;
	}

	@Override
	public final void run() {
		this.manager.submitFetchTask();
	}
}
