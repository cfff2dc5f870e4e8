/*
 * Opens the SQLite file conf.db at schema version 1 and, on first creation, builds the config
 * table and seeds it with one row whose ID is 1, filled from defaults. On a version change it
 * discards the table and seeds it again, so stored settings do not survive an upgrade.
 * SnpConfigStore reads and writes that row through this helper.
 */
package com.yahoo.platform.mobile.push;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// \u5916\u90e8\u4e0d\u53ef\u4f7f\u7528
final class ConfigDbHelper extends SQLiteOpenHelper {
    
    ConfigDbHelper(Context context) {
        // Raising the version number here makes SQLiteOpenHelper call onUpgrade on the next open,
        // which wipes the saved settings.
        super(context, "conf.db", null, 1);
    }
    
    @Override
    public final void onCreate(SQLiteDatabase db) {
        // This column order fixes the cursor indexes used by SnpConfigStore.fillConfig and
        // putConfigValues.
        db.execSQL("CREATE TABLE IF NOT EXISTS yahoosnpTable (ID INTEGER PRIMARY KEY, deviceID TEXT, regURL TEXT, subURL TEXT, notifSVRIP TEXT, notifPort INTEGER, keepAlive INTEGER, conRetry INTEGER, conRetryCount INTEGER, serviceCheck INTEGER, serviceRetry INTEGER, getDevIDRetry INTEGER, getDevIDRetryCount INTEGER, isFirstRun INTEGER, IfSaveLog INTEGER, httpConTimeout INTEGER, httpSoTimeout INTEGER, ifRspStatusQuery INTEGER, notifSvrIsSSL INTEGER, cfgTimestamp INTEGER, cfgValidPeriod INTEGER, cfgServer TEXT, getCfgRetry INTEGER, getCfgRetryCount INTEGER, latestMsgID INTEGER, transactionTimeout INTEGER);");
        // Flags of -1 have every bit set, so fillConfig with a null cursor assigns the default to
        // every field group it handles, and putConfigValues then takes every column from that
        // config.
        final Config config = new Config(-1);
        final ContentValues values = new ContentValues();
        values.put("ID", Integer.valueOf(1));
        SnpConfigStore.fillConfig(config, null);
        SnpConfigStore.putConfigValues(values, null, config);
        // Seeding the row here means SnpConfigStore.loadConfig normally finds row ID 1 instead of
        // falling back to defaults.
        db.insert("yahoosnpTable", null, values);
        if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4) {
            SnpLog.logInfo("SNPConfig", "onCreate() - cmd : CREATE TABLE IF NOT EXISTS yahoosnpTable (ID INTEGER PRIMARY KEY, deviceID TEXT, regURL TEXT, subURL TEXT, notifSVRIP TEXT, notifPort INTEGER, keepAlive INTEGER, conRetry INTEGER, conRetryCount INTEGER, serviceCheck INTEGER, serviceRetry INTEGER, getDevIDRetry INTEGER, getDevIDRetryCount INTEGER, isFirstRun INTEGER, IfSaveLog INTEGER, httpConTimeout INTEGER, httpSoTimeout INTEGER, ifRspStatusQuery INTEGER, notifSvrIsSSL INTEGER, cfgTimestamp INTEGER, cfgValidPeriod INTEGER, cfgServer TEXT, getCfgRetry INTEGER, getCfgRetryCount INTEGER, latestMsgID INTEGER, transactionTimeout INTEGER);");
            SnpLog.logInfo("SNPConfig", "onCreate() - DEFAULT_REGURL: " + values.getAsString("regURL"));
            SnpLog.logInfo("SNPConfig", "onCreate() - DEFAULT_CFGSERVER: " + values.getAsString("cfgServer"));
        }
    }
    
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 5) {
            SnpLog.logWarn("SNPConfig", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        }
        db.execSQL("DROP TABLE IF EXISTS yahoosnpTable");
        // Dropping first makes the IF NOT EXISTS in onCreate actually recreate the table and
        // reinsert the default row.
        this.onCreate(db);
    }
}
