/*
 * Stores at most one agent record (appid, version) in a private SQLite database, so that this
 * state survives process restarts. The static factory opens or creates the database file and makes
 * sure the table exists before returning. It returns null if the context is null or SQLite cannot
 * open the file. saveAgent empties the table before inserting, and loadAgent reads the row with
 * the highest _id, so a load returns the last record saved, or null after a null or failed save.
 * After close, saveAgent returns false and loadAgent returns null.
 */
package com.yahoo.platform.mobile.push;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

final class AgentDB
{
    /**
     * Static but overwritten by every constructor call with the package name plus class name, so
     * factory log lines written after a construction carry that prefix.
     */
    private static String sTag = AgentDB.class.getSimpleName();

    private static String sTableName = "agenttable";
    private static String sDBName = "ysnp.db";

    /**
     * appid is NOT NULL, so saving a record whose appId is null fails the insert and saveAgent
     * returns false.
     */
    private static String kDBCreate = "CREATE TABLE " + sTableName + "("
            + "   _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT ,"
            + "   appid TEXT UNIQUE NOT NULL DEFAULT '',"
            + "   version INTEGER NOT NULL DEFAULT 1);";

    /**
     * Only the number of matching rows is used, so these columns just keep the query small.
     */
    private static String[] sSqlMasterColumns = new String[] {

    "type", "name"

    };

    /**
     * Order matters: saveAgent writes and loadAgent reads index 0 as the app id string and index 1
     * as the int version.
     */
    private static String[] kAgentColums = new String[] {

    "appid", "version"

    };

    private SQLiteDatabase mDb = null;

    private AgentDB(final Context context)
    {
        sTag = context.getPackageName() + " " + getClass().getName();
        // Can throw SQLiteException, which getAgentDB2 catches and turns into a null result.
        mDb = context.openOrCreateDatabase(sDBName, Context.MODE_PRIVATE, null);
        // Runs on every construction but only issues CREATE TABLE when sqlite_master has no entry
        // with that name.
        createTable();
    } // private AgentDB(final Context context)

    /**
     * Callers must check for null, which comes back for a null context or when the database cannot
     * be opened.
     */
    public static AgentDB getAgentDB2(final Context context)
    {
        AgentDB db = null;

        if (context != null)
        {
            try
            {
                db = new AgentDB(context);
            }
            catch (SQLiteException e)
            {
                if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 6)
                {
                    SnpLog.logError(sTag, "getAgentDB() - getPushDB error:" + e);
                }
            }
        }
        return db;
    } // public static AgentDB getAgentDB2(final Context context)

    /**
     * Any sqlite_master row with this name counts as existing, whatever its type; errors while
     * closing the cursor are swallowed so the answer is still returned.
     */
    private boolean tableExists(String table)
    {
        Cursor cursor = null;
        boolean exist = false;

        try
        {
            cursor = mDb.query("sqlite_master", sSqlMasterColumns, "name=?",
                new String[] { table }, null, null, null);
            if (cursor != null && cursor.getCount() > 0)
            {
                exist = true;
            }
            else
            {
                exist = false;
            }
        }
        finally
        {
            if (cursor != null)
            {
                try
                {
                    cursor.close();
                }
                catch (Exception ex)
                {
                } // catch
            }
        }
        return exist;
    } // private boolean tableExists(String table)

    /**
     * Returns true even when CREATE TABLE fails and only a log line records it; such a failure
     * shows up later as failed inserts or queries.
     */
    private boolean createTable()
    {
        if (tableExists(sTableName) == false)
        {
            try
            {
                mDb.execSQL(kDBCreate);
            }
            catch (SQLException e)
            {
                if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 6)
                {
                    SnpLog.logError(sTag, "" + e);
                }
            }
        }
        return true;
    } // private boolean createTable()

    /**
     * Can be called more than once; clearing mDb makes later saves and loads bail out instead of
     * using a closed database.
     */
    public final boolean close()
    {
        if (mDb != null)
        {
            mDb.close();
            mDb = null;
        }
        return true;
    } // public final boolean close()

    public final boolean saveAgent(AgentRecord agentRecord)
    {
        boolean result = false;
        if (mDb != null)
        {
            // always delete previous records
            mDb.delete(sTableName, null, null);
            // A null record only clears the table and counts as success, which is how the stored
            // agent is erased.
            if (agentRecord != null)
            {
                ContentValues cv = new ContentValues();
                cv.put(kAgentColums[0], agentRecord.appId);
                cv.put(kAgentColums[1], agentRecord.version);
                // insert gives the new row id or -1 on failure; -1 also stays if insert throws,
                // and either way the old row is already deleted.
                long id = -1;
                try
                {
                    id = mDb.insert(sTableName, null, cv);
                }
                catch (Exception ex)
                {
                    // unknow exception
                }
                if (id >= 0)
                {
                    result = true;
                }
                else
                {
                    result = false;
                } // else
            }
            else
            {
                result = true;
            } // else
        }
        return result;
    } // public final boolean saveAgent(AgentRecord agentRecord)

    public final AgentRecord loadAgent()
    {
        if (mDb == null)
        {
            return null;
        }

        Cursor c = null;
        AgentRecord agentRecord = null;
        try
        {
            // Newest row first; saveAgent leaves at most one row, so this normally reads that row.
            c = mDb.query(sTableName, kAgentColums, null, null, null, null, "_id DESC");
            if (c != null && c.getCount() > 0)
            {
                c.moveToFirst();
                String appId = c.getString(0);
                int version = c.getInt(1);
                agentRecord = new AgentRecord(appId, version);
            }
        }
        finally
        {
            if (c != null)
            {
                try
                {
                    c.close();
                }
                catch (Exception e)
                {
                } // catch

            } // if
        } // finally
        return agentRecord;
    } // public final AgentRecord loadAgent()
}
