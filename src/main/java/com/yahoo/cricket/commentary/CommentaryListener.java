/*
 * Gets a result code, the kept-ball count and the query count.
 */
package com.yahoo.cricket.commentary;

public interface CommentaryListener {
	void onResult(int resultCode, int itemCount, int total);
}
