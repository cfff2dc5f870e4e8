/*
 * Contract for receiving a state code and a number; ProfileCache passes its integer scorecard
 * results here.
 */
package com.yahoo.cricket.database;

public interface IndexListener {
	void onResult(int state, int num);
}
