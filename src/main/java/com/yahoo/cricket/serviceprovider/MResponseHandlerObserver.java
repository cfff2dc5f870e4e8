/*
 * Callbacks through which a connection returns a text body, image bytes, or an error status.
 */
package com.yahoo.cricket.serviceprovider;

public interface MResponseHandlerObserver {
	
	public void sendResponse(String aResponseStatus, byte[] aImageBytes);
	
	
	public void sendResponse(String aResponseStatus, String aResponseBody);
	
	
	public void sendResponseErrorCode(String aResponseStatus);
}
