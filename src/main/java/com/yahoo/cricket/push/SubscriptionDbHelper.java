/*
 * Opens a SQLite database at schema version 1 with one table, subscription_rules. It is keyed by
 * an integer seq_number and holds a required text subscription id, an integer type and event
 * number, and a required text register id. onUpgrade does nothing, so raising the version leaves
 * existing rows and columns as they are.
 */
package com.yahoo.cricket.push;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class SubscriptionDbHelper extends SQLiteOpenHelper {

    public SubscriptionDbHelper(Context context1) {
        super(context1, "YahooCricketPush", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase sqlitedatabase) {
        sqlitedatabase.execSQL("create table subscription_rules (seq_number integer primary key , subscription_id text not null, subscription_type integer, event_number integer, register_id text not null)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j) {
    }
}
