package com.yahoo.cricket.push;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Used to store and load the last notification of a match.
 */
public final class MatchNotificationStore {
  private static LastNotificationDbHelper dbHelper = null;
  public static String MID_SELECTION = "mid = ?";
  public static String[] COLUMNS = new String[] {
    "mid", "subscription_type",
    "subscription_id", "ball_count",
    "match_started"
  };

  /**
   * Loads a LastMatchNotification object based on the match id
   * You can pass a match id as an argument and the function will
   * return an object containing the data for it. If this is the
   * first notification for a match it will return null.
   *
   * @param context Context of the app
   * @param matchId Match Id for which we want information
   * @return LastMatchNotification containing the current notification
   *          data or null if there is no notification yet for that id
   */
  public static LastMatchNotification loadNotification(Context context, int matchId) {
    // The helper is static and shared, built from the first context passed in; later calls reuse
    // it whatever context they get.
    if (dbHelper == null) {
      dbHelper = new LastNotificationDbHelper(context);
    }
    LastMatchNotification lastMatchNotification = null;
    // Only reads here, but the store shares one writable handle; it is closed again before
    // returning on both paths.
    SQLiteDatabase db = dbHelper.getWritableDatabase();

    String[] selectionArgs = {Integer.toString(matchId)};
    Cursor cursor = db.query("last_match_notification",
      COLUMNS, MID_SELECTION, selectionArgs, null, null, null);
    // Only the first row for this match is read; save keeps at most one row per mid by updating
    // when one exists.
    cursor.moveToFirst();

    // An empty result means no notification has been stored for this match yet, so null is
    // returned.
    if (cursor.isAfterLast()) {
      db.close();
      cursor.close();
      return lastMatchNotification;
    }

    int mid = cursor.getInt(cursor.getColumnIndex("mid"));
    int subscriptionType = cursor.getInt(cursor.getColumnIndex("subscription_type"));
    int subscriptionId = cursor.getInt(cursor.getColumnIndex("subscription_id"));
    int ballCount = cursor.getInt(cursor.getColumnIndex("ball_count"));
    int matchStarted = cursor.getInt(cursor.getColumnIndex("match_started"));

    cursor.close();
    db.close();
    lastMatchNotification = new LastMatchNotification(mid, subscriptionType,
      subscriptionId, ballCount, matchStarted);

    return lastMatchNotification;
  }

  /**
   * Saves the information passed on LastNotification to the DB
   * If it is the first notification for this match it will create a
   * new record, otherwise it overwrites the old record.
   *
   * @param context         Context of the app
   * @param matchNotification Object containing the info of
   *                        the current notification
   */
  public static void saveNotification(Context context, LastMatchNotification matchNotification) {
    if (dbHelper == null) {
      dbHelper = new LastNotificationDbHelper(context);
    }
    // loadNotification closes the database it opened, so a fresh handle is fetched on the next
    // line rather than reused.
    LastMatchNotification oldData = loadNotification(context, matchNotification.matchId);
    SQLiteDatabase db = dbHelper.getWritableDatabase();

    ContentValues values = new ContentValues();
    values.put("mid", matchNotification.matchId);
    values.put("subscription_type", matchNotification.subscriptionType);
    values.put("subscription_id", matchNotification.subscriptionId);
    values.put("ball_count", matchNotification.ballCount);
    values.put("match_started", matchNotification.matchStarted);

    String[] selectionArgs = {Integer.toString(matchNotification.matchId)};

    // The choice between insert and update rests on the load above, so each match keeps a single
    // row keyed by mid.
    if (oldData == null) {
      // if this is the first notification for the match
      db.insert("last_match_notification", null, values);
    } else {
      // overwrite what we already had.
      db.update("last_match_notification", values,
          MID_SELECTION, selectionArgs);
    }
    db.close();
  }

}
