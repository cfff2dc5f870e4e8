/*
 * Loads and saves the configuration row with ID 1 kept by ConfigDbHelper. A Config's flags act as
 * a bit mask: each set bit selects one group of fields, and fillConfig copies only those groups
 * from the cursor's row into the Config, or uses defaults when there is no row. putConfigValues
 * goes the other way and fills every column, taking selected groups from the Config and the rest
 * from the existing row or the defaults, so saving a partial Config leaves the other columns as
 * they were. Each load or save opens the database and closes it before returning.
 */
package com.yahoo.platform.mobile.push;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

public final class SnpConfigStore 
{
    private ConfigDbHelper dbHelper;
    /**
     * Non-final statics read by fillConfig and putConfigValues whenever a default is needed for
     * the registration URL, the IfSaveLog and ifRspStatusQuery columns and the config server; once
     * a row holds a value, that value is used instead.
     */
    static String defaultRegUrl = "https://register.push.example:443/reg/device/";
    static int defaultIfSaveLog = 0;
    static int defaultIfRspStatusQuery = 0;
    static String defaultCfgServer = "https://register.push.example:443/config/";
    
    public SnpConfigStore(Context context) 
    {
        dbHelper = new ConfigDbHelper(context);
    }
    
    /**
     * Only groups whose bits are in flags are set on the returned Config. For example
     * SubscribeHandler passes 12293, which is 0x3005 and selects device ID (0x1), subscription URL
     * (0x4) and the two HTTP timeouts (0x1000, 0x2000).
     */
    public final Config loadConfig(int flags) {
        Config config = new Config(flags);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables("yahoosnpTable");
            // Only the row with ID 1 is read; onCreate inserts it and saveConfig keeps using that
            // ID.
            builder.appendWhere("ID=1");
            cursor = builder.query(db, null, null, null, null, null, null);
            // moveToFirst also positions the cursor, which fillConfig needs because it reads the
            // current row by column index.
            if (cursor == null || !cursor.moveToFirst()) {
                SnpConfigStore.fillConfig(config, null);
                return config;
            }
            SnpConfigStore.fillConfig(config, cursor);
            return config;
        }
        finally {
            // Close errors are swallowed so they cannot replace the returned config; an exception
            // from opening or querying still propagates.
            try {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
            catch (Exception e) {}
        }
    }
    
    /**
     * Inserts row 1 if it is missing, otherwise rewrites it, merging unselected groups from the
     * existing row. Returns false only for a negative result: a failed insert returns -1, while an
     * update that matches no rows returns 0 and still counts as success.
     */
    public final boolean saveConfig(Config config) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        long res = -1L;
        try {
            db = dbHelper.getWritableDatabase();
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables("yahoosnpTable");
            builder.appendWhere("ID=1");
            cursor = builder.query(db, null, null, null, null, null, null);
            ContentValues values = new ContentValues();
            values.put("ID", Integer.valueOf(1));
            if (cursor == null || !cursor.moveToFirst()) {
                SnpConfigStore.putConfigValues(values, null, config);
                res = db.insert("yahoosnpTable", null, values);
            }
            else {
                // The cursor must still be on the existing row here, since putConfigValues reads
                // unselected columns from it.
                SnpConfigStore.putConfigValues(values, cursor, config);
                // A null where clause updates every row in the table; with the single seeded row
                // this is the same row as ID 1.
                res = db.update("yahoosnpTable", values, null, null);
            }
        }
        finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
            catch (Exception e) {}
        }
        if (res < 0L) {
            if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 6) {
                SnpLog.logError("SNPConfig", "saveRecord() - failed to insert record");
            }
            // Reached only after the finally block has closed the cursor and database.
            return false;
        }
        return true;
    }
    
    /**
     * Precondition: a non-null cursor is positioned on a row whose columns follow the onCreate
     * order, where index 0 is ID. Booleans come from integer columns: isFirstRun is true only when
     * its column is exactly 1 (true by default), while ifRspStatusQuery and notifSvrIsSSL are true
     * for any non-zero value.
     */
    static void fillConfig(Config config, Cursor cursor) {
        int flags = config.getFlags();
        if ((flags & 0x1) > 0) {
            // With no row the device ID is null, which SubscribeHandler.runNext rejects, reporting
            // a failure instead of starting a request.
            final String deviceId = (cursor != null) ? cursor.getString(1) : null;
            config.setAuthorization(deviceId);
        }
        if ((flags & 0x2) > 0) {
            final String regUrl = (cursor != null) ? cursor.getString(2) : SnpConfigStore.defaultRegUrl;
            config.setRegUrl(regUrl);
        }
        if ((flags & 0x4) > 0) {
            final String subUrl = (cursor != null) ? cursor.getString(3) : "https://dev.subscribe.example:443/reg/app/";
            config.setSubUrl(subUrl);
        }
        if ((flags & 0x8) > 0) {
            // Address and port form one group under bit 0x8 and are always set together.
            final String ip = (cursor != null) ? cursor.getString(4) : "10.80.207.87";
            final int port = (cursor != null) ? cursor.getInt(5) : 8989;
            config.setNotifServer(ip, port);
        }
        if ((flags & 0x10) > 0) {
            final long keepalive = (cursor != null) ? cursor.getLong(6) : 900000L;
            config.setKeepAlive(keepalive);
        }
        if ((flags & 0x20) > 0) {
            final long retry = (cursor != null) ? cursor.getLong(7) : 5000L;
            final int retryCount = (cursor != null) ? cursor.getInt(8) : 10;
            config.setConRetry(retry, retryCount);
        }
        if ((flags & 0x80) > 0) {
            final long serviceCheckPeriod = (cursor != null) ? cursor.getLong(9) : 1800000L;
            config.setServiceCheck(serviceCheckPeriod);
        }
        if ((flags & 0x100) > 0) {
            final long svrRetry = (cursor != null) ? cursor.getLong(10) : 10000L;
            config.setServiceRetry(svrRetry);
        }
        if ((flags & 0x200) > 0) {
            final long retry2 = (cursor != null) ? cursor.getLong(11) : 10000L;
            final int retryCount2 = (cursor != null) ? cursor.getInt(12) : 10;
            config.setGetDevIdRetry(retry2, retryCount2);
        }
        if ((flags & 0x400) > 0) {
            final boolean isFirstRun = (cursor != null) ? (cursor.getInt(13) == 1) : true;
            config.setAppConfigEnabled(isFirstRun);
        }
        if ((flags & 0x800) > 0) {
            final int i = (cursor != null) ? cursor.getInt(14) : SnpConfigStore.defaultIfSaveLog;
            config.setPingInterval(i);
        }
        if ((flags & 0x1000) > 0) {
            final int i = (cursor != null) ? cursor.getInt(15) : 30000;
            config.setHttpConTimeout(i);
        }
        if ((flags & 0x2000) > 0) {
            final int i = (cursor != null) ? cursor.getInt(16) : 30000;
            config.setHttpSoTimeout(i);
        }
        if ((flags & 0x4000) > 0) {
            final int i = (cursor != null) ? cursor.getInt(17) : SnpConfigStore.defaultIfRspStatusQuery;
            config.setAutoRegister(i != 0);
        }
        if ((flags & 0x8000) > 0) {
            final int i = (cursor != null) ? cursor.getInt(18) : 1;
            config.setNotifSvrIsSsl(i != 0);
        }
        if ((flags & 0x20000) > 0) {
            final long l = (cursor != null) ? cursor.getLong(19) : 0L;
            config.setCfgRetryTimeout(l);
        }
        if ((flags & 0x40000) > 0) {
            final int i = (cursor != null) ? cursor.getInt(20) : 1440;
            config.setCfgValidPeriod(i);
        }
        if ((flags & 0x80000) > 0) {
            final String cfgServer = (cursor != null) ? cursor.getString(21) : SnpConfigStore.defaultCfgServer;
            config.setCfgServer(cfgServer);
        }
        if ((flags & 0x100000) > 0) {
            final long l = (cursor != null) ? cursor.getLong(22) : 5000L;
            final int retryCount2 = (cursor != null) ? cursor.getInt(23) : 3;
            config.setGetCfgRetry(l, retryCount2);
        }
        // From 0x200000 up the bits are tested with != 0 instead of > 0; for these positive masks
        // both tests give the same result.
        if ((flags & 0x200000) != 0x0) {
            final int i = (cursor != null) ? cursor.getInt(24) : 0;
            config.setMaxRetry(i);
        }
        if ((flags & 0x400000) != 0x0) {
            final int i = (cursor != null) ? cursor.getInt(25) : 2;
            config.setTransactionTimeout(i);
        }
    }
    
    /**
     * Builds a full set of column values for insert or update. For each group a set bit takes the
     * Config's value; otherwise a non-null cursor's current row supplies it; otherwise the same
     * default fillConfig uses. Example: saving a Config whose flags are 0x1 writes its device ID
     * and copies every other column unchanged from the stored row. ID is not put here; callers add
     * it.
     */
    static void putConfigValues(ContentValues values, Cursor cursor, Config config) {
        int flags = config.getFlags();
        final String deviceId = ((flags & 0x1) > 0) ? config.getAuthorization() : ((cursor != null) ? cursor.getString(1) : null);
        values.put("deviceID", deviceId);
        final String regUrl = ((flags & 0x2) > 0) ? config.getRegUrl() : ((cursor != null) ? cursor.getString(2) : SnpConfigStore.defaultRegUrl);
        values.put("regURL", regUrl);
        final String subUrl = ((flags & 0x4) > 0) ? config.getSubUrl() : ((cursor != null) ? cursor.getString(3) : "https://dev.subscribe.example:443/reg/app/");
        values.put("subURL", subUrl);
        if ((flags & 0x8) > 0) {
            values.put("notifSVRIP", config.getNotifSvrIp());
            values.put("notifPort", config.getNotifPort());
        }
        else {
            values.put("notifSVRIP", (cursor != null) ? cursor.getString(4) : "10.80.207.87");
            values.put("notifPort", (cursor != null) ? cursor.getInt(5) : 8989);
        }
        final long keepalive = ((flags & 0x10) > 0) ? config.getKeepAlive() : ((cursor != null) ? cursor.getLong(6) : 900000L);
        values.put("keepAlive", keepalive);
        if ((flags & 0x20) > 0) {
            values.put("conRetry", config.getConRetry());
            values.put("conRetryCount", config.getConRetryCount());
        }
        else {
            values.put("conRetry", (cursor != null) ? cursor.getLong(7) : 5000L);
            values.put("conRetryCount", (cursor != null) ? cursor.getInt(8) : 10);
        }
        final long serviceCheckPeriod = ((flags & 0x80) > 0) ? config.getServiceCheck() : ((cursor != null) ? cursor.getLong(9) : 1800000L);
        values.put("serviceCheck", serviceCheckPeriod);
        final long svcRetry = ((flags & 0x100) > 0) ? config.getServiceRetry() : ((cursor != null) ? cursor.getLong(10) : 10000L);
        values.put("serviceRetry", svcRetry);
        if ((flags & 0x200) > 0) {
            values.put("getDevIDRetry", config.getGetDevIdRetry());
            values.put("getDevIDRetryCount", config.getGetDevIdRetryCount());
        }
        else {
            values.put("getDevIDRetry", (cursor != null) ? cursor.getLong(11) : 10000L);
            values.put("getDevIDRetryCount", (cursor != null) ? cursor.getInt(12) : 10);
        }
        if ((flags & 0x400) > 0) {
            // Selected boolean groups are put as Boolean values, while the unselected branch puts
            // an int, with 1 as the default.
            values.put("isFirstRun", config.isAppConfigEnabled());
        }
        else {
            values.put("isFirstRun", (cursor != null) ? cursor.getInt(13) : 1);
        }
        final int ifSaveLog = ((flags & 0x800) > 0) ? config.getPingInterval() : ((cursor != null) ? cursor.getInt(14) : SnpConfigStore.defaultIfSaveLog);
        values.put("IfSaveLog", ifSaveLog);
        final int httpConTimeOut = ((flags & 0x1000) > 0) ? config.getHttpConTimeout() : ((cursor != null) ? cursor.getInt(15) : 30000);
        values.put("httpConTimeout", httpConTimeOut);
        final int httpSoTimeout = ((flags & 0x2000) > 0) ? config.getHttpSoTimeout() : ((cursor != null) ? cursor.getInt(16) : 30000);
        values.put("httpSoTimeout", httpSoTimeout);
        if ((flags & 0x4000) > 0) {
            values.put("ifRspStatusQuery", config.isAutoRegister());
        }
        else {
            values.put("ifRspStatusQuery", (cursor != null) ? cursor.getInt(17) : SnpConfigStore.defaultIfRspStatusQuery);
        }
        if ((flags & 0x8000) > 0) {
            values.put("notifSvrIsSSL", config.isNotifSvrIsSsl());
        }
        else {
            values.put("notifSvrIsSSL", (cursor != null) ? cursor.getInt(18) : 1);
        }
        final long cfgTimestamp = ((flags & 0x20000) > 0) ? config.getCfgRetryTimeout() : ((cursor != null) ? cursor.getLong(19) : 0L);
        values.put("cfgTimestamp", cfgTimestamp);
        final int validPeriod = ((flags & 0x40000) > 0) ? config.getCfgValidPeriod() : ((cursor != null) ? cursor.getInt(20) : 1440);
        values.put("cfgValidPeriod", validPeriod);
        final String cfgServer = ((flags & 0x80000) > 0) ? config.getCfgServer() : ((cursor != null) ? cursor.getString(21) : SnpConfigStore.defaultCfgServer);
        values.put("cfgServer", cfgServer);
        if ((flags & 0x100000) > 0) {
            values.put("getCfgRetry", config.getGetCfgRetry());
            values.put("getCfgRetryCount", config.getGetCfgRetryCount());
        }
        else {
            values.put("getCfgRetry", (long)((cursor != null) ? cursor.getLong(22) : 5000L));
            values.put("getCfgRetryCount", (cursor != null) ? cursor.getInt(23) : 3);
        }
        final int latestMsgId = ((flags & 0x200000) != 0x0) ? config.getMaxRetry() : ((cursor != null) ? cursor.getInt(24) : 0);
        values.put("latestMsgID", latestMsgId);
        final int txTimeout = ((flags & 0x400000) != 0x0) ? config.getTransactionTimeout() : ((cursor != null) ? cursor.getInt(25) : 2);
        values.put("transactionTimeout", txTimeout);
    }
}
