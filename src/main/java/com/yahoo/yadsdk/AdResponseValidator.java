package com.yahoo.yadsdk;

import com.yahoo.yadsdk.Constants.LogSensitivity;
import com.yahoo.yadsdk.util.Logger;

/**
 * The <code>AdResponseValidator</code> class validates
 * an ad response.
 * <p>
 * It will simply check the ad response and determine the 
 * type of the response.
 */
public final class AdResponseValidator {

	// ===========================================================
	// Methods
	// ===========================================================
	
	/*
	 * Returns the possible ad type based on input ad string
	 */
	public static final String getAdType(String adString, String format) {
		// Returns "invalid" for any known error marker, a blank body, or an empty html page.
		// Otherwise the result follows format, compared case-sensitively. Any format other than
		// "banner" or "interstitial" also stays "invalid". Both arguments must be non-null.
		String type = "invalid";
		
		if (!adString.contains("Invalid tag - code") && !adString.contains("Invalid entity-site-section") && 
				!adString.contains("Invalid size") && !adString.trim().equalsIgnoreCase("") && 
				!adString.trim().equalsIgnoreCase("<html><body></body></html>")) {
			
			if (format.equals("banner")) {
				type = "rmx_custom_banner";
			} else if (format.equals("interstitial")) {
				type = "rmx_interstitial";
			}
		}
		
		Logger.verbose("yadsdk_log", "The passed adString is of type:" + type, LogSensitivity.YAHOO_SENSITIVE);
		return type;
	}
}
