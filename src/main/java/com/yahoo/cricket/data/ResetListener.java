/*
 * Callback with one no-argument method, onReset.
 */
package com.yahoo.cricket.data;

public interface ResetListener {
	public void onReset();
}
