/*
 * Runnable that waits 15 seconds and then shuts the AdService down. An interrupt ends the wait
 * early and restores the thread's interrupt flag, and shutdown still runs.
 */
package com.yahoo.yadsdk;

import com.yahoo.yadsdk.Constants.LogSensitivity;
import com.yahoo.yadsdk.util.Logger;

import java.util.concurrent.TimeUnit;

public final class ShutdownTask implements Runnable {

	final AdService manager;
	
	public ShutdownTask(AdService manager) {		
		this.manager = manager;
	}
	
	public final void run() {
		try {
			TimeUnit.SECONDS.sleep(15);
		} catch (InterruptedException e) {
			Logger.debug("yadsdk_log","YAdService: The sleeping thread for shutting down thread-pools have been interrupted!", LogSensitivity.YAHOO_SENSITIVE, e);
			Thread.currentThread().interrupt();
		}
		manager.shutdown();
	}
}
