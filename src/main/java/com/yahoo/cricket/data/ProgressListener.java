/*
 * Progress callback reporting a current value together with its maximum.
 */
package com.yahoo.cricket.data;

public interface ProgressListener {
	public void onProgress(int progress, int max);
}
