/*
 * Callback with one no-argument method, onDone.
 */
package com.yahoo.cricket.data;

public interface DoneListener {
	public void onDone();
}
