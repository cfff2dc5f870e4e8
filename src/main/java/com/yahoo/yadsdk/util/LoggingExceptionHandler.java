/*
 * Logs the stack trace and cause of any exception that escapes a thread at error level, and takes
 * no other action.
 */
package com.yahoo.yadsdk.util;

import android.util.Log;

import com.yahoo.yadsdk.Constants.LogSensitivity;

final class LoggingExceptionHandler implements Thread.UncaughtExceptionHandler {
	@Override
	public final void uncaughtException(Thread t, Throwable e) {
		Logger.error("yadsdk_log", "Caught Exception: " + Log.getStackTraceString(e) + e.getCause(), LogSensitivity.YAHOO_SENSITIVE);
	
	}
}
