/*
 * Receives a load status code and a MatchModel, which is null when loading failed.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.modelimpl.MatchModel;

public interface LoadListener {
	void onLoaded(int statusCode, MatchModel result);
}
