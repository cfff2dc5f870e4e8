/*
 * Notified with an error code once a named series load finishes.
 */
package com.yahoo.cricket.cache;

public interface SeriesLoadListener {
	void onSeriesLoaded(int errorCode);
}
