/*
 * Callback with one no-argument method, onFinish.
 */
package com.yahoo.cricket.data;

public interface FinishListener {
	public void onFinish();
}
