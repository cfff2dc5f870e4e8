package com.yahoo.platform.mobile.push;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Tracks app ids in agent_state_record. Each call opens and closes the db itself, so no connection
 * is held between calls.
 */
public final class AgentInstanceRegistry {

	private AgentStateDbHelper dbHelper;

	public AgentInstanceRegistry(Context context) {
		dbHelper = new AgentStateDbHelper(context, "ysnp.db");
	}

	/** Should not call from outside. */
	private static boolean hasRecord(SQLiteDatabase db, String appId) {
		Cursor cursor = null;
		try {
			cursor = db.query("agent_state_record", null,
					"colum_appid=? ", new String[] { appId }, null, null, null);
			if (cursor != null && cursor.getCount() > 0)
				return true;
		} finally {
			try {
				if (cursor != null)
					cursor.close();
			} catch (Exception e) {
			}
		}
		return false;
	}

	/**
	 * Return how many record is being kept in db.
	 * 
	 * @return the number of record
	 */
	public final int count() {
		int counter = 0;
		SQLiteDatabase db = dbHelper.openDatabase();
		// A db that cannot be opened counts as zero rows, which isAppRunning reads as no app
		// running.
		if (db == null)
			return 0;

		Cursor cursor = null;
		try {
			cursor = db.query("agent_state_record", null, null, null, null,
					null, null);
			if (cursor != null) {
				counter = cursor.getCount();
			}
		} finally {
			try {
				if (cursor != null)
					cursor.close();
				if (db != null)
					db.close();
			} catch (Exception e) {
			}
		}
		return counter;
	}

	/**
	 * Insert all records into db.
	 * 
	 * @param apps
	 *            the names of the applications
	 * @return number of record actually creates
	 */
	public final int insertAll(List apps) {
		int counter = 0;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.openDatabase();
			// The return sits inside try, so the finally still closes an opened db when apps is
			// null.
			if (db == null || apps == null)
				return 0;

			String name;
			int index;
			// A name that appears twice in the list is inserted once, because hasRecord sees rows
			// already inserted through this same db.
			for (index = 0, counter = 0; index < apps.size(); index++) {
				name = (String) apps.get(index);
				if (hasRecord(db, name))
					continue;

				ContentValues value = new ContentValues();
				value.put("colum_appid", name);
				// insert returns -1 on failure, and that row is not counted.
				if (db.insert("agent_state_record", null, value) > -1) {
					counter++;
				}
			}
		} finally {
			try {
				if (db != null)
					db.close();
			} catch (Exception e) {
			}
		}
		return counter;
	}

	/**
	 * Insert one record into db if not exists.
	 * 
	 * @param appId
	 *            the name of the application
	 * @return true indicates that new record has been added to the db
	 */
	public final boolean insert(String appId) {
		boolean ret = false;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.openDatabase();
			// Returns false both when the id already exists and when the db cannot be opened.
			if (db != null && !hasRecord(db, appId)) {
				ContentValues value = new ContentValues();
				value.put("colum_appid", appId);
				if (db.insert("agent_state_record", null, value) > -1) {
					ret = true;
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

	/**
	 * Delete records for given application names, or all records if the list is null.
	 * 
	 * @param apps
	 *            the names of the applications
	 * @return number of records deleted for the given names
	 */
	public final int deleteAll(List apps) {
		int counter = 0;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.openDatabase();
			if (db != null) {
				if (apps != null) {
					for (int index = 0; index < apps.size(); index++) {
						String appId = (String) apps.get(index);
						counter += db.delete("agent_state_record",
								"colum_appid=? ", new String[] { appId });
					}
				} else {
					// A full delete is not counted, so a null list always returns 0.
					db.delete("agent_state_record", null, null);
				}
			}
		} finally {
			try {
				if (db != null)
					db.close();
			} catch (Exception e) {
			}
		}
		return counter;
	}

	/**
	 * Delete records for given application name, or all records if it is null.
	 * 
	 * @param appId
	 *            the name of the application
	 * @return false if the db could not be opened
	 */
	public final boolean delete(String appId) {
		// Returns true even if no row matched. Only a db that cannot be opened gives false.
		boolean ret = true;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.openDatabase();
			if (db != null) {
				if (appId != null) {
					db.delete("agent_state_record", "colum_appid=? ",
							new String[] { appId });
				} else {
					db.delete("agent_state_record", null, null);
				}
			} else {
				ret = false;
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

	/**
	 * Has records for given application name?
	 * 
	 * @param appId
	 *            the name of the application
	 * @return true if a record exists
	 */
	public final boolean contains(String appId) {
		boolean ret = false;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.openDatabase();
			// A db that cannot be opened reads as the id being absent.
			if (db != null)
				ret = hasRecord(db, appId);
		} finally {
			try {
				if (db != null)
					db.close();
			} catch (Exception e) {
			}
		}
		return ret;
	}
}
