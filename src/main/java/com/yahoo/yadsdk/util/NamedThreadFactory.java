/*
 * Creates threads named with a fixed prefix plus a running count, so the prefix "ad" gives "ad1",
 * "ad2" and so on, and attaches a LoggingExceptionHandler to each thread.
 */
package com.yahoo.yadsdk.util;

import com.yahoo.yadsdk.Constants.LogSensitivity;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory{
	private String namePrefix;
	private int threadCount = 0;
	
	public NamedThreadFactory(String namePrefix) {
		this.namePrefix = namePrefix;
	}

	public final Thread newThread(Runnable r) {
		Logger.info("yadsdk_log", "Created Thread: "+ namePrefix, LogSensitivity.YAHOO_SENSITIVE);
		Thread t = new Thread(r, this.namePrefix+(++threadCount));
		t.setUncaughtExceptionHandler(new LoggingExceptionHandler());
		return t;
	}
}
