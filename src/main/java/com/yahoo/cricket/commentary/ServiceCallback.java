/*
 * Receives the load outcome: 200 with the parsed series count, or -1 with 0 on failure.
 */
package com.yahoo.cricket.commentary;

public interface ServiceCallback {
	
	  public void onResult(int status, int matchCount);
}
