package com.yahoo.yadsdk.util;

import android.content.Context;
import android.util.Log;

import com.yahoo.yadsdk.Constants.LogSensitivity;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * This class provides various logging utilities
 * based on whether the log level is enabled or not.
 * If the log level is enabled, then the message with sensitivity lower than the set
 * sensitivity for printing the messages is logged
 *
 */
public final class Logger 
{
	/**
	 * Static state shared by all callers. logStream stays null until init opens a file, and while
	 * it is null nothing is written to disk.
	 */
	private static String logFileName = null;
	private static FileOutputStream logStream = null;
	private static String appId = null;
	/**
	 * Android priority threshold: a call passes only when its own priority is at or above this
	 * one. With INFO (4), debug (3) and verbose (2) calls are dropped.
	 */
	private static int logLevel = LogLevels.INFO;
	
	/**
	 * Opens the log file named in the manifest meta-data, if one is given.
	 * 
	 * @param ctx Context of the activity
	 */
	public static synchronized void init(Context ctx)
	{
		Object tmpVal;
		
		// Once a stream is open, later calls keep it and ignore the manifest.
		if(logStream != null)
		{
			verbose("yadsdk_log", "Log file " + logFileName + " already exists. Will continue using the same...", LogSensitivity.YAHOO_SENSITIVE);
		}
		else
		{
			tmpVal = MiscUtils.getManifestMetaData(ctx, "YAdSdkLogFile");
			if(tmpVal != null)
				logFileName = tmpVal.toString();
			
			if(logFileName == null || logFileName.equals(""))
			{
				info("yadsdk_log", "No log file name provided in the Manifest file. Assuming that this functionality is not needed!", LogSensitivity.YAHOO_SENSITIVE);
			}
			else
			{
				try 
				{
					// MODE_PRIVATE replaces any earlier file of that name, so each new stream
					// starts empty. If opening fails, logStream stays null and file logging stays
					// off until a later init succeeds.
					logStream = ctx.openFileOutput(logFileName,
		        			Context.MODE_PRIVATE);
				} 
				catch (FileNotFoundException e) {
					error("yadsdk_log", "Unable to open the log file " + logFileName + "!", LogSensitivity.YAHOO_SENSITIVE);
				}
			}
		}
	}
	
	/**
	 * Logs the message only when the app id in the manifest is YAdVerifierApp.
	 * 
	 * @param c Context
	 */
	public static void logForVerifier(Context c, String s)
	{
		// The app id is looked up once and then cached. While the meta-data is absent, the lookup
		// repeats on every call. The value must be a String or the cast throws.
		if(appId == null)
		{
			appId = (String)MiscUtils.getManifestMetaData(c, "YAdSdkAppId");
		}
		
		// The match is case-insensitive.
		if(appId != null && appId.equalsIgnoreCase("YAdVerifierApp"))
			info("yadsdk_share_log", s, LogSensitivity.WHOLE_WORLD);
	}
	
	/**
	 * Writes the message to the associated log file.
	 * 
	 * @param message String message
	 */
	private static synchronized void writeToFile(String message)
	{
		// Synchronized so that lines from different threads never interleave in the file. Each
		// line is flushed at once.
		if(logStream != null)
		{
			try
			{
				Calendar cal = GregorianCalendar.getInstance();
				// Fields are not zero-padded, and the month is shifted from Calendar's zero-based
				// value. For example, 5 March at 09:07:02 prints as 5/3/yyyy-9:7:2.
				String formatDateString=cal.get(Calendar.DATE) + "/" + (cal.get(Calendar.MONTH) +1) +"/"
	    		+ cal.get(Calendar.YEAR) + "-" + cal.get(Calendar.HOUR_OF_DAY) + ":" + 
	    		cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND) + " ";

				formatDateString = "[YAdSDK:3.14] " + formatDateString + message + "\n";
	        	// Encoded with the platform default charset. Write failures are dropped, so
	        	// logging never throws into the caller.
	        	logStream.write(formatDateString.getBytes());
	        	logStream.flush();
			}
			catch(IOException e)
			{
				//IGNORE
			}
		}
	}
	
	/**
	 * Adds log message to the logcat at the DEBUG level if both
	 * the sensitivity and the current log level allow it.
	 * 
	 * @param tag for the log
	 * @param message to be logged
	 */
	public static void debug(String tag, String message, LogSensitivity sensitivity)
	{
		// Enum order decides sensitivity: a message passes when its constant is declared no later
		// than the current sensitivity. The level check must pass too. Every method below applies
		// the same two checks.
		if(sensitivity.compareTo(LogSensitivity.getCurrentLogSensitivity()) <= 0
				&& isLevelEnabled(LogLevels.DEBUG))
		{
			// Spaces are removed from the thread name in logcat. The file gets only the bare
			// message, without tag, thread name or trace.
			Log.d(tag, "[YAdSDK:3.14] [" + Thread.currentThread().getName().replaceAll(" ", "")
					+ "] " + message);
			
			writeToFile(message);
		}
	}
	
	/**
	 * e must not be null, because e.getCause() is called on it. The stack trace goes to logcat
	 * only, never to the file.
	 */
	public static void debug(String tag, String message, LogSensitivity sensitivity, Exception e)
	{
		if(sensitivity.compareTo(LogSensitivity.getCurrentLogSensitivity()) <= 0
				&& isLevelEnabled(LogLevels.DEBUG))
		{
			Log.d(tag, "[YAdSDK:3.14] [" + Thread.currentThread().getName().replaceAll(" ", "")
			            + "] " + message+'\n'+Log.getStackTraceString(e), e.getCause());
			
			writeToFile(message);
		}
	}

	/**
	 * Lower priorities are more verbose, so a level is enabled when it is at or above logLevel.
	 */
	private static boolean isLevelEnabled(int level)
	{
		return logLevel <= level;
	}
	
	/**
	 * Adds log message to the logcat at the WARN level if both
	 * the sensitivity and the current log level allow it.
	 * 
	 * @param tag for the log
	 * @param message to be logged
	 */
	public static void warn(String tag, String message, LogSensitivity sensitivity)
	{
		if(sensitivity.compareTo(LogSensitivity.getCurrentLogSensitivity()) <= 0
				&& isLevelEnabled(LogLevels.WARN))
		{
			Log.w(tag, "[YAdSDK:3.14] [" + Thread.currentThread().getName().replaceAll(" ", "") + 
			         "] " + message);
			
			writeToFile(message);
		}
	}
	
	public static void warn(String tag, String message, LogSensitivity sensitivity, Exception e)
	{
		if(sensitivity.compareTo(LogSensitivity.getCurrentLogSensitivity()) <= 0
				&& isLevelEnabled(LogLevels.WARN))
		{
			Log.w(tag, "[YAdSDK:3.14] [" + Thread.currentThread().getName().replaceAll(" ", "")
			           + "] " + message+'\n'+Log.getStackTraceString(e), e.getCause());
			
			writeToFile(message);
		}
	}
	
	/**
	 * Adds log message to the logcat at the ERROR level if both
	 * the sensitivity and the current log level allow it.
	 * 
	 * @param tag for the log
	 * @param message to be logged
	 */
	public static void error(String tag, String message, LogSensitivity sensitivity)
	{
		if(sensitivity.compareTo(LogSensitivity.getCurrentLogSensitivity()) <= 0
				&& isLevelEnabled(LogLevels.ERROR))
		{
			Log.e(tag, "[YAdSDK:3.14] [" + Thread.currentThread().getName().replaceAll(" ", "") + 
			           "] " + message);
			
			writeToFile(message);
		}
	}
	
	public static void error(String tag, String message, LogSensitivity sensitivity, Exception e)
	{
		if(sensitivity.compareTo(LogSensitivity.getCurrentLogSensitivity()) <= 0
				&& isLevelEnabled(LogLevels.ERROR))
		{
			Log.e(tag, "[YAdSDK:3.14] [" + Thread.currentThread().getName().replaceAll(" ", "")
			           + "] " + message+'\n'+Log.getStackTraceString(e), e.getCause());
			
			writeToFile(message);
		}
	}
	
	/**
	 * Adds log message to the logcat at the INFO level if both
	 * the sensitivity and the current log level allow it.
	 * 
	 * @param tag for the log
	 * @param message to be logged
	 */
	public static void info(String tag, String message, LogSensitivity sensitivity)
	{
		if(sensitivity.compareTo(LogSensitivity.getCurrentLogSensitivity()) <= 0
				&& isLevelEnabled(LogLevels.INFO))
		{
			Log.i(tag, "[YAdSDK:3.14] [" + Thread.currentThread().getName().replaceAll(" ", "")
			            + "] " + message);
			
			writeToFile(message);
		}
	}
	
	public static void info(String tag, String message, LogSensitivity sensitivity, Exception e)
	{
		if(sensitivity.compareTo(LogSensitivity.getCurrentLogSensitivity()) <= 0
				&& isLevelEnabled(LogLevels.INFO))
		{
			Log.i(tag, "[YAdSDK:3.14] [" + Thread.currentThread().getName().replaceAll(" ", "")
			           + "] " + message+'\n'+Log.getStackTraceString(e), e.getCause());
			
			writeToFile(message);
		}
	}
	
	/**
	 * Adds log message to the logcat at the VERBOSE level if both
	 * the sensitivity and the current log level allow it.
	 * 
	 * @param tag for the log
	 * @param message to be logged
	 */
	public static void verbose(String tag, String message, LogSensitivity sensitivity)
	{
		if(sensitivity.compareTo(LogSensitivity.getCurrentLogSensitivity()) <= 0
				&& isLevelEnabled(LogLevels.VERBOSE))
		{
			Log.v(tag, "[YAdSDK:3.14] [" + Thread.currentThread().getName().replaceAll(" ", "")
			           + "] " + message);
			
			writeToFile(message);
		}
	}
	
	public static void verbose(String tag, String message, LogSensitivity sensitivity, Exception e)
	{
		if(sensitivity.compareTo(LogSensitivity.getCurrentLogSensitivity()) <= 0
				&& isLevelEnabled(LogLevels.VERBOSE))
		{
			Log.v(tag, "[YAdSDK:3.14] [" + Thread.currentThread().getName().replaceAll(" ", "")
			           + "] " + message+'\n'+Log.getStackTraceString(e), e.getCause());
			
			writeToFile(message);
		}
	}	
	
	 /** Android log priorities used as log levels */
    private static class LogLevels {
		/**
		 * These are Android log priorities, ordered VERBOSE < DEBUG < INFO < WARN < ERROR;
		 * isLevelEnabled relies on that order.
		 */
		private static final int DEBUG = Log.DEBUG;
        private static final int ERROR = Log.ERROR;
        private static final int INFO = Log.INFO;
        private static final int VERBOSE = Log.VERBOSE;
        private static final int WARN = Log.WARN;
    }
}
