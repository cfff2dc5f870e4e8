package com.yahoo.yadsdk.ads;

public class YRMXInvalidAdParser {

	/**
	 * Known error texts and empty bodies become a permanent invalid ad. Anything else returns
	 * null.
	 */
	public YAd parse(String adResponseString) {

		YInvalidAd yad;

		// For Red Mx invalid site id scenario.
		if (adResponseString.contains("Invalid entity-site-section")
				// For Red Mx invalid ad unit id scenario.
				|| adResponseString.contains("Invalid size")
				// For Red Mx empty responses.
				|| adResponseString.trim().equalsIgnoreCase("")
				|| adResponseString.trim().equalsIgnoreCase(
						"<html><body></body></html>")) {
			yad = new YInvalidAd(false);
		} else {
			yad = null;
		}

		return yad;
	}

}
