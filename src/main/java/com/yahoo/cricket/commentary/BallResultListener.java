/*
 * Gets a result code, the kept-ball count and the query count.
 */
package com.yahoo.cricket.commentary;

public interface BallResultListener {
	void onResult(int resultCode, int itemCount, int total);
}
