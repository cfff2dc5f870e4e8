/*
 * Callback receiving only the status of a finished load request.
 */
package com.yahoo.cricket.cache;

public interface LoadListener {

	public void onResult(int status);
}
