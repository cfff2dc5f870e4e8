package com.yahoo.yadsdk;

import com.yahoo.yadsdk.Constants.LogSensitivity;
import com.yahoo.yadsdk.util.Logger;

/**
 * The <code>AdError</code> class is responsible for containing the
 * information regarding a situation / event when something goes 
 * wrong while fetching an ad. This class mainly has two parts, 
 * namely error code and description.
 */
public final class AdError {

	private int errorCode;
	private String description;

	/**
	 * Each construction logs the error immediately, so creating an AdError is itself a reported
	 * event.
	 */
	public AdError(int code, String desc) {
		this.errorCode = code;
		this.description = desc;
		Logger.error("yadsdk_log", this.toString(), LogSensitivity.WHOLE_WORLD);
	}

	public final String getDescription() {
		return description;
	}
	
	public final String toString() {
		return "Error code: " + errorCode + ". Error description: " + description;
	}
}
