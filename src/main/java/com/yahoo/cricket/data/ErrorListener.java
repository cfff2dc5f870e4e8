/*
 * Callback with one no-argument method, onError.
 */
package com.yahoo.cricket.data;

public interface ErrorListener {
	public void onError();
}
