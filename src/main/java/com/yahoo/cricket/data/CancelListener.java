/*
 * Callback with one no-argument method, onCancel.
 */
package com.yahoo.cricket.data;

public interface CancelListener {
	public void onCancel();
}
