/*
 * Stores pending app-token requests as rows of reqID, appID, expire, isBackground and tryNum,
 * matched in practice by the appID and reqID pair. Every method opens its own connection through
 * AppTokenDatabase and closes it in a finally block, so no handle is shared between calls. The
 * tryNum methods keep retry counts, addRequests and add write rows from AppTokenRequest objects,
 * and loadAll rebuilds those objects. A null argument to clearForApp or remove clears the whole
 * table.
 */
package com.yahoo.platform.mobile.push;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public final class AppTokenQueue
{
	private AppTokenDatabase appTokenDatabase;

	public AppTokenQueue(Context context) {
		this.appTokenDatabase = new AppTokenDatabase(context, "ysnp.db");
	}

	/**
	 * Returns the stored try count for the request, or -1 if the database cannot be opened or no
	 * row matches.
	 */
	public final int getTryNum(int reqId, String appId)
	{
		SQLiteDatabase db = this.appTokenDatabase.openDatabase();
		if (db == null) {
			return -1;
		}

		Cursor cursor = null;
		try {
			// reqID is bound as a decimal string, so 7 becomes "7".
			cursor = db.query("getAppTokenTable_v1", new String[] { "tryNum" }, "reqID = ? AND appID = ?", new String[] { "" + reqId, appId }, null, null, null);
			if ((cursor != null) && (cursor.moveToFirst())) {
				return cursor.getInt(0);
			}
		}
		finally
		{
			try
			{
				if (cursor != null) {
					cursor.close();
				}
				if (db != null)
					db.close();
			} catch (Exception e) {
			}
		}
		return -1;
	}

	/**
	 * Raises the stored try count of the request by one and returns the new count.
	 */
	public final int increaseTryCount(int reqId, String appId)
	{
		// With no matching row, -1 + 1 gives 0 and the update then changes nothing; a stored 2
		// becomes 3. The read and the write use separate connections, so they are two steps rather
		// than one transaction.
		int tryNum = getTryNum(reqId, appId) + 1;
		updateTryNum(reqId, appId, tryNum);
		return tryNum;
	}

	public final boolean updateTryNum(int reqId, String appId, int tryNum)
	{
		SQLiteDatabase db = this.appTokenDatabase.openDatabase();
		if (db == null)
			return false;
		try {
			ContentValues value = new ContentValues();
			value.put("tryNum", Integer.valueOf(tryNum));
			// Returns true once the update runs, whether or not any row matched.
			db.update("getAppTokenTable_v1", value, "reqID = ? AND appID = ?", new String[] { "" + reqId, appId });
			return true;
		} finally {
			try {
				db.close();
			} catch (Exception localException) {
			}
		}
	}

	/**
	 * Inserts each request that is not already stored for its appID and reqID pair and returns how
	 * many rows were added. A null list or a database that cannot be opened gives 0.
	 */
	public final int addRequests(List requests)
	{
		SQLiteDatabase db = null;
		int addcount = 0;
		if (requests == null) {
			if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 6))
				SnpLog.logError("SNPCmdQueue", "addGetAppTokenReq(list) : invalid parameter");
			addcount = 0;
		} else {
			db = this.appTokenDatabase.openDatabase();
			if (db == null) {
				if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 6))
					SnpLog.logError("SNPCmdQueue", "addGetAppTokenReq(list) : failed to get db!");
				addcount = 0;
			} else {
				// One ContentValues is reused, which works because all five keys are overwritten
				// before each insert.
				ContentValues value = new ContentValues();
				Cursor cursor = null;
				try
				{
					int index = 0;
					AppTokenRequest req;
					int len = requests.size();
					for (addcount = 0; index < len; index++) {
						req = (AppTokenRequest)requests.get(index);
						cursor = null;

						try {
							cursor = db.query("getAppTokenTable_v1", null, "appID=? AND reqID=? ", new String[] { req.getAppId(), Integer.toString(req.getReqId()) }, null, null, null);

							if ((cursor == null) || (cursor.getCount() == 0)) {
								value.put("reqID", Integer.valueOf(req.getReqId()));
								value.put("appID", req.getAppId());
								value.put("expire", Long.valueOf(req.getExpire()));
								value.put("isBackground", Integer.valueOf(req.isBackground() ? 1 : 0));
								value.put("tryNum", Integer.valueOf(req.getTryCount()));

								// insert returns the new row id, or -1 on failure, so a positive
								// value counts as a success.
								if (db.insert("getAppTokenTable_v1", null, value) > 0L) {
									addcount++;
								}
							}
						} finally {
							if (cursor != null)
								try {
									cursor.close();
								} catch (Exception e) {
								}
						}
					}
				} finally {
					try {
						if (db != null)
							db.close();
					}
					catch (Exception e) {
					}
				}
			}
		}
		return addcount;
	}

	/**
	 * Unlike addRequests, this inserts without first checking for an existing row. It returns
	 * false only when the database cannot be opened or the insert fails.
	 */
	public final boolean add(AppTokenRequest req)
	{
		SQLiteDatabase db = null;
		try {
			db = this.appTokenDatabase.openDatabase();
			if (db == null) {
				return false;
			}
			ContentValues value = new ContentValues();
			value.put("reqID", Integer.valueOf(req.getReqId()));
			value.put("appID", req.getAppId());
			value.put("expire", Long.valueOf(req.getExpire()));
			value.put("isBackground", Integer.valueOf(req.isBackground() ? 1 : 0));
			value.put("tryNum", Integer.valueOf(req.getTryCount()));

			long ret = db.insert("getAppTokenTable_v1", null, value);
			boolean bool = ret != -1L;

			return bool;
		} finally {
			try {
				if (db != null)
					db.close();
			} catch (Exception localException3) {
			}
		}
	}

	public final boolean clearForApp(String appId) {
		SQLiteDatabase db = null;
		boolean bool = false;
		try {
			db = this.appTokenDatabase.openDatabase();
			if (db == null)
				bool = false;
			else {
				// A null app id removes every request rather than none.
				if (appId != null)
					db.delete("getAppTokenTable_v1", "appID=? ", new String[] { appId });
				else {
					db.delete("getAppTokenTable_v1", null, null);
				}
				bool = true;
			}
		} finally {
			try {
				if (db != null)
					db.close();
			} catch (Exception localException1) {
			}
		}
		return bool;
	}

	/**
	 * Sets the try count on all requests of one app. A null app id returns false and changes
	 * nothing.
	 */
	public final boolean updateTryNum(String appId, int tryNum)
	{
		SQLiteDatabase db = null;
		try {
			db = this.appTokenDatabase.openDatabase();
			if (db == null)
				return false;
			if (appId != null) {
				ContentValues value = new ContentValues();
				value.put("tryNum", Integer.valueOf(tryNum));
				db.update("getAppTokenTable_v1", value, "appID=? ", new String[] { appId });
			}
			else {
				return false;
			}
			return true;
		} finally {
			try {
				if (db != null)
					db.close();
			} catch (Exception localException) {
			}
		}
	}

	public final int loadAll(List list) {
		SQLiteDatabase db;
		db = this.appTokenDatabase.openDatabase();
		if (db == null) {
			return 0;
		}
		Cursor cursor = null;
		try {
			int count = 0;
			cursor = db.query("getAppTokenTable_v1", null, null, null, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// Columns are read by position, so this relies on columns 1 to 5 being reqID,
					// appID, expire, isBackground and tryNum in that order. A nonzero isBackground
					// becomes true.
					AppTokenRequest req = new AppTokenRequest(cursor.getInt(1), 
					                                          cursor.getString(2), 
					                                          cursor.getLong(3), 
					                                          cursor.getInt(4) != 0, 
					                                          cursor.getInt(5), null);
					// Rows are appended to the caller's list without clearing it, and the returned
					// count covers only this call.
					list.add(req);
					count++;
				}
			}

			return count;
		}
		finally
		{
			try
			{
				if (cursor != null)
					cursor.close();
				if (db != null)
					db.close();
			}
			catch (Exception localException1) {
			}
		}
	}

	public final boolean remove(AppTokenRequest req) {
		boolean ret = false;
		SQLiteDatabase db = this.appTokenDatabase.openDatabase();
		if (db != null)
			try {
				if (req != null) {
					if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 4)) {
						SnpLog.logDebug("SNPCmdQueue", "appID=" + req.getAppId() + " reqID=" + req.getReqId());
					}

					// Both appID and reqID must match, so other requests of the same app stay
					// queued.
					db.delete("getAppTokenTable_v1", "appID=? AND reqID=? ", 
					    new String[] { req.getAppId(), Integer.toString(req.getReqId()) });
				} else {
					db.delete("getAppTokenTable_v1", null, null);
				}

				ret = true;
			} finally {
				try {
					if (db != null)
						db.close();
				} catch (Exception localException) {
				}
			}
		return ret;
	}
}
