/*
 * Buffers analytics events in a SQLite table so they are kept until sent. Events passed to
 * addEvent go to the inherited eventQueue. sessionizeAndPersist stamps an event with session data
 * and inserts it as one row, and prepareToFlush reads back up to 40 of the oldest rows as JSON and
 * deletes them. trim and needsToFlush keep the table near maxNumRows. The methods that touch rows
 * are synchronized on the instance and first run logicalStateCheck, so after cleanup they return
 * early or throw.
 */
package com.yahoo.uda.yi13n;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SQLiteEventBuffer extends EventBuffer {
    /**
     * DBHelper.onCreate runs these in order: the three drops clear objects of the earlier schema,
     * then the EventLog table and its timestamp index are created.
     */
    static final String creates[] = {
            // NONEssential
            "DROP TABLE IF EXISTS RowCount;",
            "DROP TRIGGER IF EXISTS test_trigger_update;",
            "DROP TRIGGER IF EXISTS test_trigger_del;",
            // ESSENTIAL
            "CREATE TABLE IF NOT EXISTS EventLog" + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " TIMESTAMP INTEGER, ETYPE INTEGER, SPACEID INTEGER, PAGEPARAMS TEXT, LINKVIEWS TEXT, CLICKINFO TEXT, LOGLEVEL INTEGER, RESERVED TEXT);",
            "CREATE INDEX IF NOT EXISTS eventlog_ts_idx ON EventLog (timestamp ASC);",
    };

    /**
     * Indices into rows returned by select_data_sql, whose column list has exactly this order.
     */
    private static final int COL_ROWID = 0;
    private static final int COL_TIMESTAMP = 1;
    private static final int COL_TYPE = 2;
    private static final int COL_SPACEID = 3;
    private static final int COL_PP = 4;
    private static final int COL_LV = 5;
    private static final int COL_CI = 6;
    private static final int COL_LOGLEVEL = 7;
    private static final int COL_RESERVED = 8;

    private static final String DATABASE_NAME = "YI13N";
    /**
     * Raising this makes SQLiteOpenHelper call DBHelper.onUpgrade on databases created at a lower
     * version.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String TABLE_NAME = "EventLog";
    /**
     * ID is given NULL so SQLite assigns the next AUTOINCREMENT key. The eight placeholders are
     * bound by position 1 to 8 in appendToDB.
     */
    private static final String insert_sql = "INSERT INTO " + TABLE_NAME
            + " (ID, TIMESTAMP, ETYPE, SPACEID, PAGEPARAMS, LINKVIEWS, CLICKINFO, LOGLEVEL, RESERVED) VALUES (NULL, ?, ?, ?, ?, ?, ?, ?, ?)";
    private static final String select_rowcount_sql = "SELECT COUNT(id) FROM " + TABLE_NAME;
    /**
     * Ordering by ID returns rows in insertion order, so prepareToFlush sends the oldest first.
     */
    private static final String select_data_sql = "SELECT ID, TIMESTAMP, ETYPE, SPACEID, PAGEPARAMS, LINKVIEWS, CLICKINFO, LOGLEVEL, RESERVED FROM " + TABLE_NAME + " ORDER BY ID ASC";

    private static final String SQL_DROP_ROWCOUNT = "DROP TABLE IF EXISTS RowCount;";
    private static final String SQL_DROP_UPDATE_TRIGGER = "DROP TRIGGER IF EXISTS test_trigger_update;";
    private static final String SQL_DROP_TEST_TRIGGER = "DROP TRIGGER IF EXISTS test_trigger_del;";

    private DBHelper dbhelper = null;
    SQLiteDatabase dbpointer = null;
    /**
     * The constructor keeps this between DEFAULT_MAX_ROWS_LOWER_BOUND and
     * DEFAULT_MAX_ROWS_UPPER_BOUND. needsToFlush and trim compare the row count against it.
     */
    int maxNumRows = 256;
    private static final int MAX_ROWS_TO_SEND = 40;   // max number of rows to send at any one time
    private static final int DEFAULT_MAX_ROWS_LOWER_BOUND = 128;
    private static final int DEFAULT_MAX_ROWS_UPPER_BOUND = 256;
    private SQLiteStatement insertStmt = null;
    private SQLiteStatement rowCountStmt = null;
    private boolean dbOpen = false;

    /**
     * Clamps the requested size: 100 becomes 128 and 1000 becomes 256. Under the instance lock it
     * then opens the database and compiles the insert and count statements, all before
     * startQueueThread runs.
     */
    public SQLiteEventBuffer(int maxNumRows) {
        super();
        if (dbpointer != null) {
            InternalLogger.log("YI13N Error: dbpointer was not null!");
            return;
        }

        this.maxNumRows = maxNumRows;
        if (this.maxNumRows < DEFAULT_MAX_ROWS_LOWER_BOUND) {
            this.maxNumRows = DEFAULT_MAX_ROWS_LOWER_BOUND;
        } else if (this.maxNumRows > DEFAULT_MAX_ROWS_UPPER_BOUND) {
            this.maxNumRows = DEFAULT_MAX_ROWS_UPPER_BOUND;
        }
        if (YI13N.getInstance().getConsoleLoggingEnabled()) {
            InternalLogger.log("sqlite max rows: " + this.maxNumRows);
        }

        // Set before the thread is started; cleanup sets it back to false.
        queueThreadShouldRun = true;
        synchronized (this) {
            //call to OpenHelper
            //onCreate will get called if the db is new
            this.dbhelper = new DBHelper(YI13N.getInstance().parentActivity);
            // getWritableDatabase runs DBHelper.onCreate for a new database file, or onUpgrade for
            // one at an older version.
            dbpointer = dbhelper.getWritableDatabase();
            insertStmt = dbpointer.compileStatement(insert_sql);
            rowCountStmt = dbpointer.compileStatement(select_rowcount_sql);
            dbOpen = true;
        }

        startQueueThread();
    }

    @Override
    public void sessionizeAndPersist(Event toSessionize) {
        // Enrich with session-related tracking and put in DB
        SessionContext  sessionContext = SessionManager.getInstance().trackActivity(toSessionize);
        toSessionize.setSessionContext(sessionContext);
        this.appendToDB(toSessionize);
    }

    /**
     * Builds the RESERVED column: the millisecond timestamp under _ms, optional location and
     * telemetry objects, and the session total and ID. prepareToFlush parses the same keys back.
     * On a JSONException the trace is printed and the keys added so far are still returned.
     */
    private static String formatReservedJSON(Event e) {
        JSONObject  jsonObject = new JSONObject();

        try {
            jsonObject.put("_ms", e.timestamp_ms);

            if (e.location != null) {
                jsonObject.put("_loc", e.location.toJSON());
            }
            if (e.telemetry != null) {
                jsonObject.put("_telemetry", e.telemetry.toJSON());
            }

            SessionContext sc = e.sessionContext;
            if (sc != null) {
                jsonObject.put(SessionContext.KEY_SESSION_TOTAL_ALL_TIME, sc.numSessionsAllTime);
                jsonObject.put(SessionContext.KEY_SESSION_SID, sc.sessionID);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * Returns 0 when the database is not usable or the count query fails. In that case
     * needsToFlush reports false and trim deletes nothing.
     */
    private synchronized int getEventLogRowCount() {
        int num = 0;
        if (!logicalStateCheck())
            return num;
        try {
            num = (int)rowCountStmt.simpleQueryForLong();
        } catch (SQLiteException ex) {
        }

        return num;
    }

    /**
     * Returns true only while the database is open. Outside production, a closed database throws
     * IllegalStateException instead. In production it is reported on stderr, and the false result
     * makes the caller return early.
     */
    private boolean logicalStateCheck() {
        YI13N yi13n = YI13N.getInstance();
        if ((dbpointer != null) && dbpointer.isOpen())
            return true;

        if (yi13n.getUsingProduction()) {
            System.err.println("YI13N Error: YI13N SQLite not open but attempt to access made.");
            return false;
        }
        throw new IllegalStateException("YI13N Error: YI13N SQLite not open but attempt to access made.");
    }

    @Override
    public void addEvent(Event e)
    {
        eventQueue.offer(e);
    }

    /**
     * Writes the event into the EventLog table
     */
    public synchronized void appendToDB(Event event)
    {
        if (!logicalStateCheck())
            return;
        if (insertStmt == null)
            return;

        // Bind indices follow the placeholder order in insert_sql. The type is stored as its
        // ordinal and mapped back through EventType.values() when the row is read.
        insertStmt.bindLong(1, event.timestamp);
        insertStmt.bindLong(2, event.type.ordinal());
        insertStmt.bindLong(3, event.spaceid);
        insertStmt.bindString(4, event.ult.pp.toJSON());

        // Absent link views or click info are stored as empty strings, because bindString does not
        // accept null.
        String first = "";
        String second = "";

        if (event.ult.lv != null) {
            JSONArray jsonz = null;
            jsonz = event.ult.lv.toJSONArray();
            first = jsonz.toString();
        }

        if (event.ult.ci != null) {
            second = event.ult.ci.toJSON();
        }
        insertStmt.bindString(5, first);
        insertStmt.bindString(6, second);
        insertStmt.bindLong(7, event.priority.ordinal());
        String reservedjson = formatReservedJSON(event);
        insertStmt.bindString(8, reservedjson);
        // A failed insert is only printed, so that event is not stored and the caller is not told.
        try {
            insertStmt.executeInsert();
        } catch (SQLException ex)
        {
            ex.printStackTrace();
        }
        if (YI13N.getInstance().getConsoleLoggingEnabled()) {
            InternalLogger.log("Executed Insert");
        }
    }

    /**
     * Opens the database named by DATABASE_NAME at DATABASE_VERSION. onCreate builds it from
     * creates, and onUpgrade drops the RowCount table and two triggers of the earlier schema.
     */
    static class DBHelper extends SQLiteOpenHelper
    {
        public DBHelper(Context context)
        {
            super(context, SQLiteEventBuffer.DATABASE_NAME, null, SQLiteEventBuffer.DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            for (int i = 0; i < SQLiteEventBuffer.creates.length; i++) {
                db.execSQL(SQLiteEventBuffer.creates[i]);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            // drop leftovers of the earlier schema
            db.execSQL(SQLiteEventBuffer.SQL_DROP_ROWCOUNT);
            db.execSQL(SQLiteEventBuffer.SQL_DROP_UPDATE_TRIGGER);
            db.execSQL(SQLiteEventBuffer.SQL_DROP_TEST_TRIGGER);
        }
    }

    @Override
    public synchronized void prepareToFlush(JSONArray arr, int limit)
    {
        if (!logicalStateCheck())
            return;

        // query the eventlog rows for the allowed # of rows, then delete the rows that were read

        Cursor cursor = dbpointer.rawQuery(SQLiteEventBuffer.select_data_sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            ArrayList<Integer> rowids = new ArrayList<Integer>();
            for (int idx = 0; (cursor.isAfterLast() == false) && (idx < MAX_ROWS_TO_SEND); idx++) {

                // extract out the columns for a particular event
                long rowid = cursor.getLong(COL_ROWID);
                long eventTimestamp = cursor.getLong(COL_TIMESTAMP);
                long eventType = cursor.getLong(COL_TYPE);
                long spaceid = cursor.getLong(COL_SPACEID);
                String pp = cursor.getString(COL_PP);
                String lv = cursor.getString(COL_LV);
                String ci = cursor.getString(COL_CI);
                String reservedJSON = cursor.getString(COL_RESERVED);
                // initalize values
                int timestamp_ms = 0;
                LocationContext location = null;
                TelemetryContext telemetry = null;
                int numSessions = 0;
                String sessionID = "";

                // ultContextFromJSON swallows parse errors in the three ULT columns, leaving
                // default values.
                ULTContext ult = ULTContext.ultContextFromJSON(pp, lv, ci);

                // process the reserved JSON
                if (reservedJSON != null) {
                    try {
                        JSONObject json = new JSONObject(reservedJSON);
                        // Helpers annotate an event with _ms resolution timestamp
                        timestamp_ms = json.getInt("_ms");
                        if (json.has(SessionContext.KEY_SESSION_TOTAL_ALL_TIME))
                            numSessions = json.getInt(SessionContext.KEY_SESSION_TOTAL_ALL_TIME);
                        if (json.has(SessionContext.KEY_SESSION_SID))
                            sessionID = json.getString(SessionContext.KEY_SESSION_SID);

                        if (json.has("_loc")) {
                            JSONObject votherLoc = (JSONObject)json.get("_loc");
                            location = LocationContext.makeLocationContext(votherLoc);
                        }
                        if (json.has("_telemetry")) {
                            JSONObject telemObject = (JSONObject)json.get("_telemetry");
                            telemetry = TelemetryContext.makeTelemetryContext(telemObject);
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }

                // create the event object
                // start with ETYPE
                int typeInt = (int)eventType;
                // An ordinal outside EventType, such as 99, falls back to EVENT instead of
                // indexing past the end of values().
                if (!((typeInt >= 0) && (typeInt <= (Event.EventType.values().length -1))))
                    typeInt = Event.EventType.EVENT.ordinal();
                // Every rebuilt event gets INFO priority, since the LOGLEVEL column is not read
                // back; both timestamps are narrowed to int.
                Event event = new Event(Event.EventType.values()[typeInt], (int)spaceid, YI13N.EventPriority.INFO, ult, (int)eventTimestamp, timestamp_ms);

                //
                // Session stuff
                //
                SessionContext curSessionContext = new SessionContext(numSessions, sessionID);
                event.setSessionContext(curSessionContext);
                event.setLocation(location);
                event.setTelemetry(telemetry);

                // put the event's JSON in array.
                arr.put(event.toJSONObject());
                rowids.add((int)rowid);
                cursor.moveToNext();
            }

            cursor.close();

            // delete those rows that got put into the JSON already
            String where = "rowid IN (" + ULTUtils.join(rowids, ',') + ")";
            dbpointer.delete(TABLE_NAME, where, null);

        }
    }

    @Override
    public synchronized void drain() {
        if (!logicalStateCheck())
            return;
        eventQueue.clear();
        dbpointer.delete(TABLE_NAME, null, null);
    }

    @Override
    public synchronized boolean needsToFlush() {
        return getEventLogRowCount() >= maxNumRows;
    }

    @Override
    public synchronized void cleanup()
    {
        if(YI13N.getInstance().getConsoleLoggingEnabled()) {
            InternalLogger.log("YI13N sqlitebuffer cleanup called");
        }
        queueThreadShouldRun = false;

        eventQueue.clear();
        // Queued after the clear, so the DUMMY event is the only entry left.
        this.addEvent(new Event(Event.EventType.DUMMY, 0L));     // prod the queue to wake up

        if (insertStmt != null) {
            insertStmt.close();
            insertStmt = null;
        }
        if (rowCountStmt != null) {
            rowCountStmt.close();
            rowCountStmt = null;
        }
        if (dbpointer.isOpen())
        {
            dbpointer.close();
        }
        dbOpen = false;
        dbpointer = null;
        dbhelper = null;
    }


    /*
     * Need to trim the embedded database as required
     */
    @Override
    public synchronized void trim()
    {
        if (!logicalStateCheck())
            return;

        if (YI13N.getInstance().getConsoleLoggingEnabled()) {
            InternalLogger.log("Trimmed event from YI13N");
        }

        int num = getEventLogRowCount();
        int delta = num - maxNumRows;

        if (YI13N.getInstance().getConsoleLoggingEnabled()) {
            InternalLogger.log("num rows: " + num);
        }
        if (delta > 0) {
            // delete the oldest rows above the limit
            String where = "rowid IN (SELECT rowid FROM EventLog ORDER BY timestamp ASC LIMIT " + delta + ")";
            dbpointer.delete(TABLE_NAME, where, null);
        }
    }

    @Override
    public void startup() {
    }
}
