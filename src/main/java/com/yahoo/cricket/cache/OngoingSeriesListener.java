/*
 * Notified with a status and a count after each series range load.
 */
package com.yahoo.cricket.cache;

public interface OngoingSeriesListener {
	void onSeriesInserted(int error, int count);
}
