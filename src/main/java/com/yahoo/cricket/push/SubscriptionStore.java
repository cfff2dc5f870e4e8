package com.yahoo.cricket.push;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * SubscriptionStore
 * A store that controls interaction to SQLite database
 * It can open and close itself.
 */
public final class SubscriptionStore {
  //Members
  private SQLiteDatabase database;
  private SubscriptionDbHelper dbHelper;
  private String[] columns = new String[] { "seq_number", "subscription_id",
    "subscription_type", "event_number", "register_id"};

  private String allKeysClause = "seq_number = ? AND subscription_id = ? "
    + "AND subscription_type = ?"
    + "event_number = ? AND register_id = ?";
  private String seqNumberClause = "seq_number = ?";
  private String subscriptionIdClause = "subscription_id = ?";
  private String subscriptionTypeClause = "subscription_type = ?";
  private String eventNumberClause = "event_number = ?";
  private String registerIdClause = "register_id = ?";
  private final String tag = "CricketPushSubscription";
  
  /**
   * Every data method reopens the database when this is false, so a closed store can still be
   * used.
   */
  public boolean opened = false;

  //Constructor
  public SubscriptionStore(Context c) {
    dbHelper = new SubscriptionDbHelper(c);
    open();
    Log.d("CricketPush", "dp opened");
  }

  /**
   * Converts a cursor into PushRule object
   *
   * @param cursor with a query result pointer
   * @return PushRule which is the corresponding rule to the result pointed at.
   */
  private static PushRule cursorToRule(Cursor cursor) {
     int seq_number = cursor.getInt(cursor.getColumnIndex("seq_number"));
    String subscription_id = cursor.getString(cursor.getColumnIndex("subscription_id"));
    int subscription_type = cursor.getInt(cursor.getColumnIndex("subscription_type"));
    int event_number = cursor.getInt(cursor.getColumnIndex("event_number"));
    String register_id = cursor.getString(cursor.getColumnIndex("register_id"));
    // A sequence number of -1 marks a row that yields no rule; callers log it and skip it.
    if (seq_number == -1)
      return null;
    return new PushRule(seq_number, subscription_id, subscription_type,
      event_number, register_id);
  }

  /**
   * Inserts a rule into the database
   *
   * @param subscription_id identifier of subscription
   * @param subscription_type identifier of subscription_type
   * @param event_number The event this rule should act on
   * @param register_id where we need to send data after the event
   * @return the inserted rule, or null if the insert failed
   */
  public PushRule insertRule(String subscription_id, int subscription_type,
      int event_number, String register_id) {
    if (!opened)
        open();
    ContentValues values = new ContentValues();
    values.put("subscription_id", subscription_id);
    values.put("subscription_type", subscription_type);
    values.put("event_number", event_number);
    values.put("register_id", register_id);
    // insert returns the new row id, or -1 on error. That id becomes the rule's sequence number,
    // and -1 gives a null result.
    int seq_number = (int) database.insert("subscription_rules", null, values);
    if (seq_number == -1)
      return null;
    return new PushRule(seq_number, subscription_id, subscription_type, event_number, register_id);
  }

  /**
   * returns a list of rules with the corresponding event number
   *
   * @param eventNumber The desired event
   * @return a PushRule List containing the requested event's rules
   */
  public List getRulesByEvent(int eventNumber) {
    if (!opened)
        open();
    List rules = new ArrayList();
    String eventClause = "event_number=?";
    String[] whereArgs = new String[] { "" + eventNumber };
    Cursor cursor = database.query("subscription_rules", columns, eventClause,
        whereArgs, null, null, null);
    // On an empty result moveToFirst leaves the cursor after the last row, so the loop is skipped
    // and an empty list is returned.
    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {
      PushRule rule = cursorToRule(cursor);
      if (rule != null)
        rules.add(rule);
      else
        Log.d(tag, "One Rule was found to be null");
      if(!cursor.moveToNext())
          break;
    }
    if (cursor != null)
       cursor.close();
    return rules;
  }

  /**
   * Finds rules associated with a specific subscription id
   *
   * @param subscriptionId The desired subscription id
   * @return a list of PushRules for that subscription id
   */
  public List getRulesBySubscription(String subscriptionId) {
    if (!opened)
        open();
    List rules = new ArrayList();
    String subscriptionClause = "subscription_id=?";
    // Matched as text, since subscription ids are stored as strings.
    String[] whereArgs = new String[] { subscriptionId };
    Cursor cursor = database.query("subscription_rules", columns, subscriptionClause,
        whereArgs, null, null, null);
    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {
      PushRule rule = cursorToRule(cursor);
      if (rule != null)
        rules.add(rule);
      else
        Log.d(tag, "One Rule was found to be null");
      if(!cursor.moveToNext())
          break;
    }
    if (cursor != null)
       cursor.close();
    return rules;
  }

  /**
   * opens the database for read and writes
   * should close it with close() after done with operations
   */
  public void open() {
    database = dbHelper.getWritableDatabase();
    opened = true;
  }

  /**
   * Deletes a rule from database
   *
   * @param rule the rule to be deleted
   * @return true for success and false for failure
   */
  public boolean deleteRule(PushRule rule) {
      if (!opened)
          open();
      // Rows are matched by sequence number alone. The result is true when at least one row was
      // removed.
      int affected = database.delete("subscription_rules", seqNumberClause,
          new String[] { "" + rule.getSeqNumber() });
      return !(affected <= 0);
  }

  /**
   * Should be closed after you are done using the database
   */
  public void close() {
    // Closing the helper also closes the handle from open(); the flag lets the next call reopen
    // it.
    dbHelper.close();
    opened = false;
  }

  /**
   * Queries the database and returns all information contained
   *
   * @return List of PushRule which are all the rules in db
   */
  public List getAllRules() {
    if (!opened)
        open();
    List rules = new ArrayList();
    Log.d(tag, "Querying database : " + (database == null));
    // No selection, so every row of subscription_rules is read. Null rules are skipped as in the
    // other queries.
    Cursor cursor = database.query("subscription_rules", columns, null, null, null, null, null);
    Log.d(tag, "cursor returned was : " + (cursor == null));
    cursor.moveToFirst();
    Log.d(tag, "cursor after last : " + (cursor.isAfterLast()) + " is beforefirst : " + (cursor.isBeforeFirst()));
    while (!cursor.isAfterLast()) {
      PushRule rule = cursorToRule(cursor);
      if (rule != null)
        rules.add(rule);
      else
        Log.d(tag, "One Rule was found to be null");
      if(!cursor.moveToNext())
          break;
    }
    if (cursor != null)
       cursor.close();
    return rules;
  }

}
