/*
 * Defines the negative integer error codes from -1 down to -6; ERROR_CODE_START and ERROR_CODE_END
 * bracket that range and share their values with HTTP_NETWORK_FAILURE and UNKNOWN_ERROR.
 */
package com.yahoo.cricket.utils;

public class ErrorCode {
	public final static int UNKNOWN_ERROR = -6;
	public final static int ERROR_CODE_END = -6;
	public final static int NETWORK_TIMEOUT = -5;
	public final static int DATA_UNAVAILABLE = -4;
	public final static int INTERNAL_ERROR = -3;
	public final static int APPLICATION_ERROR = -2;
	public final static int ERROR_CODE_START = -1;
	public final static int HTTP_NETWORK_FAILURE = -1;
	
}
