/*
 * Callback with one no-argument method, onUpdate.
 */
package com.yahoo.cricket.data;

public interface UpdateListener {
	public void onUpdate();
}
