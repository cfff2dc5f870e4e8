/*
 * Decides whether a failed ad response is a transient error, returning a YInvalidAd that carries
 * that flag. A SAX parser drives YSimpleXMLHandler, whose map names the masyqlerror and ads tags,
 * and the handler is read back for their values once parsing ends. An error code takes precedence
 * over the ad count. Any exception is logged at two sensitivities, with the exception attached
 * only to the detailed entry, and the method then returns null.
 */
package com.yahoo.yadsdk.ads;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.YSimpleXMLHandler;
import com.yahoo.yadsdk.util.YAdLog;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class YMASInvalidAdParser {

	public YAd parse(String adResponseString) {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// The ad response is untrusted, so external entities are not resolved where the parser allows it
		try {
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			// The parser keeps its defaults if these features are not supported
		}
		Reader reader = new StringReader(adResponseString);
		try {
			SAXParser xmlParser = spf.newSAXParser();
			HashMap<String, String> tagsOfInterest = new HashMap<String, String>();
			tagsOfInterest.put("masyqlerror", null);
			tagsOfInterest.put("ads", null);
			YSimpleXMLHandler handler = new YSimpleXMLHandler(tagsOfInterest);
			xmlParser.parse(new InputSource(reader), handler);
			String errorCode = handler.getValueForKey("masyqlerror");
			String adCountStr = handler.getValueForKey("ads");
			// The flag starts as transient and only the cases below clear it, so an error code
			// other than 604, 602 or 601 leaves it transient.
			boolean transientError = true;

			if (errorCode != null) {
				if (errorCode.equals("604") || errorCode.equals("602") || errorCode.equals("601")) {
					transientError = false;
				}
			} else {
				// With no error code, a missing or blank ads value or a count of 0 means
				// non-transient; any other count stays transient.
				if (adCountStr == null || adCountStr.trim().length() == 0) {
					transientError = false;
				} else {
					// This is the same cut as in YqlBasicAdResponseParser.getAdCount: the text
					// after the first '=' minus its last character. A non-numeric result makes
					// Integer.parseInt throw, and the final catch turns that into a null return.
					final int startIndex = adCountStr.indexOf("=");
					final int endIndex = adCountStr.length() - 1;
					adCountStr = adCountStr.substring(startIndex + 1, endIndex);
					int adCount = Integer.parseInt(adCountStr);
					if (adCount == 0) {
						transientError = false;
					}

				}
			}

			YInvalidAd yad = new YInvalidAd(transientError);
			return yad;

		} catch (SAXException e) {
			YAdLog.e("yadsdk_log", "YMASInvalidAdParser: Hit a SAXException while parsing the ad string!",Constants.LogSensitivity.YAHOO_SENSITIVE, e);
			YAdLog.v("yadsdk_log", "YMASInvalidAdParser: Hit a SAXException while parsing the ad string!",Constants.LogSensitivity.WHOLE_WORLD);
		} catch (IOException e) {
			YAdLog.e("yadsdk_log", "YMASInvalidAdParser: Hit an IOException while parsing the ad string!",Constants.LogSensitivity.YAHOO_SENSITIVE, e);
			YAdLog.v("yadsdk_log", "YMASInvalidAdParser: Hit an IOException while parsing the ad string!",Constants.LogSensitivity.WHOLE_WORLD);
		} catch (ParserConfigurationException e) {
			YAdLog.e("yadsdk_log", "YMASInvalidAdParser: Hit a ParserConfigurationException while parsing the ad string!",Constants.LogSensitivity.YAHOO_SENSITIVE, e);
			YAdLog.v("yadsdk_log", "YMASInvalidAdParser: Hit a ParserConfigurationException while parsing the ad string!",Constants.LogSensitivity.WHOLE_WORLD);
		} catch(Exception e) {
			YAdLog.e("yadsdk_log", "YMASInvalidAdParser: Hit an Exception while parsing the ad string!",Constants.LogSensitivity.YAHOO_SENSITIVE, e);
			YAdLog.v("yadsdk_log", "YMASInvalidAdParser: Hit an Exception while parsing the ad string!",Constants.LogSensitivity.WHOLE_WORLD);
		}
		// Reached only after an exception, so callers get null instead of a YInvalidAd.
		return null;
	}
}
