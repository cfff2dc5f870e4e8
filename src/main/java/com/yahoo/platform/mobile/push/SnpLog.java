/*
 * Static logging helper shared across the push code. Callers gate each message on getLogLevel, and
 * every log method writes the same tagged, thread-stamped text to logcat and passes it to
 * appendToFile. The file stream is opened lazily and shared, guarded by the class lock in
 * appendToFile and setLogLevel. After setLogLevel(LOG_LEVEL_NONE) or closeLog clears the context,
 * file writing stops until setContext is called again.
 */
package com.yahoo.platform.mobile.push;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Each message goes to logcat. It also goes to snp_log.txt in the app's private files when
 * setContext has supplied a context.
 */
public final class SnpLog {

	private static String TAG = "YSNP_TAG";

	public static final int LOG_LEVEL_NONE = 0;
	public static final int LOG_LEVEL_DEBUG = 3;
	public static final int LOG_LEVEL_INFO = 4;
	public static final int LOG_LEVEL_ERROR = 6;

	/**
	 * Callers log when the level is above NONE and at most the message's constant, so lower
	 * numbers are more verbose. The default 2 passes the debug, info and error checks alike, while
	 * 0 turns all gated logging off.
	 */
	static int logLevel = 2;

	private static Context appContext = null;
	private static FileOutputStream snpLog = null;

	private static final String LOG_FILE_NAME = "snp_log.txt";
	private static final int LOG_THRESHOLD = 200*1024;

	public static int getLogLevel() {
		return logLevel;
	}
	
	/**
	 * Returns null if the file cannot be opened or a read fails, else its lines in order. The line
	 * that pushes the byte total past LOG_THRESHOLD (204800) is kept before stopping, so the
	 * result can exceed the threshold by up to one line.
	 */
	static ArrayList fetchLog(Context context) {
		ArrayList<String> result = null;
        FileInputStream logInputStream = null;

		try {
			logInputStream = context.openFileInput(LOG_FILE_NAME);
		} catch (FileNotFoundException e) {
		}
		
		Log.d(TAG, "fetchSNPLog(): log file in applicationd rection : " + LOG_FILE_NAME);

		if (logInputStream != null) {
	        BufferedReader in = new BufferedReader(new InputStreamReader(logInputStream));
	        
	        int totalSize = 0;

			try {
				String line;
		        result = new ArrayList<String>();
		        
				while ((line = in.readLine()) != null) {
					
					// Stop reading once more than 200K of log has been collected
					totalSize += line.getBytes().length;
					result.add(line);
					if (totalSize > LOG_THRESHOLD) {
				        Log.d(TAG, "fetchSNPLog(): log file totalSize: " + totalSize);
						break;
					}
				}
			} catch (IOException e) {
		        Log.e(TAG, e.toString());
		        result = null;
			} finally {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		
		return result;
	}

	/**
	 * Only the NONE level tears down: the stream is closed, the file deleted and the context
	 * cleared, so later appendToFile calls return early. Other levels only change the gate.
	 */
	static synchronized void setLogLevel(int level) {
		logLevel = level;
		
		if (level == LOG_LEVEL_NONE) {
			try {
				if (snpLog != null) {
					snpLog.flush();
					snpLog.close();
					snpLog = null;
				}
			} catch(Exception e) {

			} finally {
				snpLog = null;
			}
			
			if (appContext != null) {
				appContext.deleteFile(LOG_FILE_NAME);
			}

			Log.d(TAG, "remove log : log file in applicationd rection : " + LOG_FILE_NAME);

			appContext = null;
		}
	}

	private static synchronized void appendToFile(String append) {

		// With no context set, messages reach logcat only.
		if (appContext == null) {
			return;
		}
		
		
		try {
			// The stream opens on first use in append mode, so earlier entries survive a reopen.
			if (snpLog == null) {
				// reserve MODE_APPEND
				snpLog = appContext.openFileOutput(LOG_FILE_NAME, Context.MODE_PRIVATE|Context.MODE_APPEND);

				Log.d(TAG, "saveToFile() : log file in applicationd rection : " + LOG_FILE_NAME);
			}

			if (snpLog != null) {
				SimpleDateFormat sdfTime = new SimpleDateFormat("yyyyMMdd HH:mm:ss.SSS");
				String datetime = sdfTime.format(new Date());

				snpLog.write((datetime + " ").getBytes());
				snpLog.write((append + "\r\n").getBytes());
				snpLog.flush();
			}
			
		} catch (Exception e) {
			// On a write failure the stream is dropped so the next call reopens the file.
			e.printStackTrace();

			Log.e(TAG, "saveToFile() ... exception : " + e);
			try {
				if (snpLog != null) {
					snpLog.close();
					snpLog = null;
				}
			} catch (Exception e1) {
				snpLog = null;
			} 
		}
	}
	
	public static void logError(String tag, String log) {
		String s = "[thread:" + Thread.currentThread().getId() + "]" + log;
		Log.e(TAG, "[" + tag  + "] : " + s);
		appendToFile("[E][" + tag  + "] : " + s);
	}

	public static void logWarn(String tag, String log) {
		String s = "[thread:" + Thread.currentThread().getId() + "]" + log;
		Log.w(TAG, "[" + tag  + "]: " + s);
		appendToFile("[W][" + tag + "] : " + s);
	}

	public static void logInfo(String tag, String log) {
		String s = "[thread:" + Thread.currentThread().getId() + "]" + log;
		Log.i(TAG, "[" + tag  + "]: " + s);
		appendToFile("[I][" + tag + "] : " + s);
	}

	public static void logDebug(String tag, String log) {
		String s = "[thread:" + Thread.currentThread().getId() + "]" + log;
		Log.d(TAG, "[" + tag  + "]: " + s);
		appendToFile("[D][" + tag + "] : " + s);
	}

	/**
	 * Unlike setLogLevel, this leaves the log file on disk.
	 */
	public static void closeLog()
	{
		try {

			if (snpLog != null) {
				snpLog.flush();
				snpLog.close();
				snpLog = null;
			}
		} catch(Exception e) {

		} finally {
			snpLog = null;
			appContext = null;
		}
	}

	public static void setContext(Context context) {
		appContext = context;
	}
}
