/*
 * Opens a SQLite database at schema version 1 whose single table, last_match_notification, is
 * keyed by mid and holds integer subscription_type, subscription_id, ball_count and match_started
 * columns. onUpgrade does nothing, so raising the version keeps the table as it is.
 */
package com.yahoo.cricket.push;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class LastNotificationDbHelper extends SQLiteOpenHelper {

    public LastNotificationDbHelper(Context context) {
        super(context, "YahooCricketPushLastNotification", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase sqlitedatabase) {
        sqlitedatabase.execSQL("create table last_match_notification (mid integer primary key , subscription_type integer, subscription_id integer, ball_count integer, match_started integer )");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j) {
    }
}
