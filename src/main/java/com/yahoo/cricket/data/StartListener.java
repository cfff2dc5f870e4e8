/*
 * Callback with one no-argument method, onStart.
 */
package com.yahoo.cricket.data;

public interface StartListener {
	public void onStart();
}
