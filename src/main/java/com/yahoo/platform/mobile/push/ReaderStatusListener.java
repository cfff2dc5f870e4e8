/*
 * Callback for reader status changes; returning false at status 1 cancels a reader launch.
 */
package com.yahoo.platform.mobile.push;

public interface ReaderStatusListener 
{
	boolean onReaderState( int status );
}
