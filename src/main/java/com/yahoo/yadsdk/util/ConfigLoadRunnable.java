/*
 * Runnable that calls loadConfiguration() on the given YConfigurationManager.
 */
package com.yahoo.yadsdk.util;

final class ConfigLoadRunnable implements Runnable {

	final YConfigurationManager manager;
	
	ConfigLoadRunnable(YConfigurationManager m) {
		this.manager = m;
	}
	
	@Override
	public final void run() {
		this.manager.loadConfiguration();
	}

}
