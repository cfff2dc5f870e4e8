/*
 * Keeps an app-private SQLite database holding one table, getAppTokenTable_v1, whose rows carry a
 * request ID, app ID, expiry, background flag and try count. The constructor makes sure the table
 * exists by opening the database, running the create statement and closing it again. Later callers
 * get a fresh handle from openDatabase and work on the table themselves.
 */
package com.yahoo.platform.mobile.push;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

final class AppTokenDatabase {

    private Context context;

    private String  databaseName;


    /**
     * Construction never fails on database errors: the boolean from createTable is not checked,
     * and errors only reach the log.
     */
    AppTokenDatabase(Context context, String dbName) {

        this.context = context;
        this.databaseName = dbName;

        this.createTable();
    }

    private boolean createTable() {

        boolean retCode = false;
        SQLiteDatabase db = null;

        try {
            // Mode 0 is Context.MODE_PRIVATE, so only this app can use the file.
            db = this.context.openOrCreateDatabase(
                    this.databaseName, 0, null);

            if (db == null) {
                return retCode;
            }

        } catch (SQLiteException e) {

            if (SnpLog.getLogLevel() > SnpLog.LOG_LEVEL_NONE && SnpLog.getLogLevel() <= SnpLog.LOG_LEVEL_ERROR)
                SnpLog.logError("SNPCmdQueue", "init DB exception : " + e);

            return retCode;
        }
        retCode = true;
        // IF NOT EXISTS makes the statement do nothing when the table is already there, so
        // building several instances over the same database name does no harm.
        String cmd = "CREATE TABLE IF NOT EXISTS "
                + "getAppTokenTable_v1"
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, reqID INTEGER, appID TEXT, expire INTEGER, isBackground INTEGER, tryNum INTEGER);";
        if (SnpLog.getLogLevel() > SnpLog.LOG_LEVEL_NONE && SnpLog.getLogLevel() <= SnpLog.LOG_LEVEL_INFO)
            SnpLog.logInfo("SNPCmdQueue", "onCreate() - cmd : " + cmd);
        try {
            db.execSQL(cmd);
        } catch (SQLException e) {

            if (SnpLog.getLogLevel() > SnpLog.LOG_LEVEL_NONE && SnpLog.getLogLevel() <= SnpLog.LOG_LEVEL_ERROR)
                SnpLog.logError("SNPCmdQueue", "create table failed, command : " + cmd);

            retCode = false;

        } finally {
            // The handle is closed whether or not the create succeeded, so createTable keeps
            // nothing open.
            if (db != null) {
                try {
                    db.close();
                } catch (Exception e1) {
                }
            }
        }

        return retCode;
    }


    /**
     * Returns an open handle, or null when opening throws SQLiteException; the caller owns the
     * handle and must close it.
     */
    final SQLiteDatabase openDatabase() {

        SQLiteDatabase db = null;
        try {
            db = this.context.openOrCreateDatabase(
                    this.databaseName, 0, null);

        } catch (SQLiteException e) {

            if (SnpLog.getLogLevel() > SnpLog.LOG_LEVEL_NONE && SnpLog.getLogLevel() <= SnpLog.LOG_LEVEL_ERROR)
                SnpLog.logError("SNPCmdQueue", "init DB exception : " + e);
        }

        return db;
    }
}
