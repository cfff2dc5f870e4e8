/*
 * Classifies an ad response by plain substring search and reads an ad count from its ads element.
 * getAdType matches markers in both literal and HTML-escaped form and returns one of several fixed
 * type strings, defaulting to "invalid". getAdCount asks YSimpleXMLParser for the ads key only and
 * cuts a number out of the value. Both methods are static and share no state.
 */
package com.yahoo.yadsdk;

import com.yahoo.yadsdk.util.YAdLog;

import java.util.HashSet;
import java.util.Set;

public class YqlBasicAdResponseParser {

	// Identifies the type of ad i.e. AdInterax/ Medialets etc. by looking at the content of the ad string
	public static final String getAdType(final String adResponseString, final String adFormat) {
		String actualAdType = "invalid";
		// Format matching ignores case, and any format other than banner or interstitial keeps the
		// type invalid.
		if (adFormat.equalsIgnoreCase("banner")) {
			// Each marker is checked raw and HTML-escaped ("&lt;"), since the ad markup may arrive
			// either way.
			if ((adResponseString.contains("<url") && adResponseString.contains("<image"))
					|| (adResponseString.contains("&lt;url") && adResponseString.contains("&lt;image"))) {
				actualAdType = "adInterax_image_banner";
			} else if (adResponseString.contains("<custom")) {
				if (adResponseString.contains("http://mi.adinterax.com")) {
					actualAdType = "adInterax_custom_banner";
				} else if (adResponseString.indexOf("http://", adResponseString.indexOf("<custom")) > -1 && adResponseString.indexOf("http://", adResponseString.indexOf("<custom")) < adResponseString.indexOf("</custom>", adResponseString.indexOf("<custom"))) {
					actualAdType = "adInterax_custom_banner";
				} else {
					actualAdType = "medialets_banner";
				}
			} else if (adResponseString.contains("&lt;custom")) {
				// Reached only when there is no raw custom markup; this is the same test using the
				// escaped tags.
				if (adResponseString.contains("http://mi.adinterax.com")) {
					actualAdType = "adInterax_custom_banner";
				} else if (adResponseString.indexOf("http://", adResponseString.indexOf("&lt;custom")) > -1 && adResponseString.indexOf("http://", adResponseString.indexOf("&lt;custom")) < adResponseString.indexOf("&lt;/custom&gt;", adResponseString.indexOf("&lt;custom"))) {
					actualAdType = "adInterax_custom_banner";
				} else {
					actualAdType = "medialets_banner";
				}
			}
			
		} else if (adFormat.equalsIgnoreCase("interstitial")) {
			// Raw and escaped custom markup share one branch, and the link test is tried with each
			// tag style in turn.
			if (adResponseString.contains("<custom") || adResponseString.contains("&lt;custom")) {
				if (adResponseString.contains("http://mi.adinterax.com")) {
					actualAdType = "adInterax_interstitial";
				} else if (adResponseString.indexOf("http://", adResponseString.indexOf("<custom")) > -1 && adResponseString.indexOf("http://", adResponseString.indexOf("<custom")) < adResponseString.indexOf("</custom>", adResponseString.indexOf("<custom"))) {
					actualAdType = "adInterax_interstitial";
				} else if (adResponseString.indexOf("http://", adResponseString.indexOf("&lt;custom")) > -1 && adResponseString.indexOf("http://", adResponseString.indexOf("&lt;custom")) < adResponseString.indexOf("&lt;/custom&gt;", adResponseString.indexOf("&lt;custom"))) {
					actualAdType = "adInterax_interstitial";
				} else {
					actualAdType = "medialets_interstitial";
				}
			}
		}
		YAdLog.v("yadsdk_log", "The passed adString is of type " + actualAdType, Constants.LogSensitivity.YAHOO_SENSITIVE);
		return actualAdType;

	}

	/*
	 * A very basic way to read the count from the ads tag of an ad response.
	 */

	public static final int getAdCount(final String adResponseString) {
		// If the ads tag is not found, the count is 0.
		int adCount = 0;
		// Without a raw or escaped ads marker the parser is skipped.
		if (adResponseString.contains("<ads") || adResponseString.contains("&lt;ads")) {
			Set<String> validAdKeys = new HashSet<String>();
			validAdKeys.add("ads");
			YSimpleXMLParser parser = new YSimpleXMLParser(validAdKeys);
			String adCountStr = (String) parser.parse(adResponseString).get("ads");


			if (adCountStr == null || adCountStr.trim().length() == 0) {
				return 0;
			}

			// Keeps the text after the first '=' minus its last character, so n=12x becomes 12;
			// with no '=' the cut starts at 0. A non-integer result makes Integer.parseInt throw,
			// and nothing here catches it.
			final int startIndex = adCountStr.indexOf("=");
			final int endIndex = adCountStr.length() - 1;
			adCountStr = adCountStr.substring(startIndex + 1, endIndex);
			adCount = Integer.parseInt(adCountStr);
		} else{
			adCount = 0;			
		}

		return adCount;

	}

}
