/*
 * Receives an HttpRequestTask's outcome on the thread that created the task.
 */
package com.yahoo.cricket.commentary;

public interface ResponseCallback {
	public void onStart();
	public void onSuccess(String body);
	public void onError(String body);	
}
