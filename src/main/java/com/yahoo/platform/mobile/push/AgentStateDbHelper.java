/*
 * Creates the app-id table in a private SQLite file when constructed, then opens new connections
 * on demand. Each openDatabase call returns a separate handle that the caller must close;
 * AgentInstanceRegistry closes it after every operation.
 */
package com.yahoo.platform.mobile.push;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

final class AgentStateDbHelper {
	private Context context = null;
	private String dbName = null;
	private String TABLE_NAME = "agent_state_record";
	private String COLUM_APPID = "colum_appid";
	private String COLUM_ID = "colum_id";

	AgentStateDbHelper(Context context, String dbName) {
		this.context = context;
		this.dbName = dbName;
		// Table setup runs once per helper, so later opens can assume the table exists if creation
		// succeeded.
		createTable();
	}

	private boolean createTable() {
		boolean ret = true;
		SQLiteDatabase db = null;
		try {
			db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE,
					null);
			if (db == null)
				return false;
		} catch (SQLiteException ex) {
			if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 6)) {
				SnpLog.logError("AgentStateRecorder", "init DB exception : "
						+ ex);
			}
			return false;
		}

		// The app id column has no unique constraint, so duplicates are avoided only by callers
		// checking before they insert.
		String command = "CREATE TABLE IF NOT EXISTS " + (TABLE_NAME) + " ("
				+ COLUM_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ COLUM_APPID + " TEXT);";
		if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 4))
			SnpLog.logInfo("AgentStateRecorder", "onCreate() - cmd : "
					+ command);

		try {
			try {
				// The early returns above mean this runs only after a successful open.
				db.execSQL(command);
			} catch (SQLException e) {
				ret = false;
				if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 6)) {
					SnpLog.logError("AgentStateRecorder",
							"create table failed, command : " + command);
				}
			}
		} finally {
			try {
				if (db != null)
					db.close();
			} catch (Exception e) {
			}
		}
		return ret;
	}

	final SQLiteDatabase openDatabase() {
		SQLiteDatabase db = null;
		try {
			db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE,
					null);
		} catch (SQLiteException ex) {
			if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 6)) {
				SnpLog.logError("AgentStateRecorder", "init DB exception : "
						+ ex);
			}
		}
		// Null means the file could not be opened, and callers treat it as a failure.
		return db;
	}
}
