/*
 * Singleton AdFetcher that turns request parameters into a request for the /imp path of an ad
 * server and wraps the reply as a YAd. validateParams checks the params and fills in defaults in
 * place. fetchAd then builds the URI with buildUri and fetches through the inherited connection
 * manager with cookies attached. It classifies the body with AdResponseValidator and sends
 * analytics events on failure. Every ad it returns, invalid ones included, is stamped with format,
 * ids and a 25-minute expiry.
 */
package com.yahoo.yadsdk;

import android.content.Context;

import com.yahoo.yadsdk.Constants.LogSensitivity;
import com.yahoo.yadsdk.ads.YAd;
import com.yahoo.yadsdk.ads.YCustomBannerAd;
import com.yahoo.yadsdk.ads.YInterstitialAd;
import com.yahoo.yadsdk.ads.YInvalidAd;
import com.yahoo.yadsdk.util.GeoServiceManager;
import com.yahoo.yadsdk.util.HttpClientHandler;
import com.yahoo.yadsdk.util.Logger;
import com.yahoo.yadsdk.util.MiscUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.CookieStore;

public class RmxAdFetcher extends AdFetcher {

	// ===========================================================
	// Fields
	// ===========================================================

	private static RmxAdFetcher instance = null;

	// ===========================================================
	// Constructors
	// ===========================================================
	protected RmxAdFetcher() {
		// fetchAd repeats this call later if it finds connectionManager or httpContext null.
		this.initHttpContext();
	}
    
    /**
     * Known keys become short query names (SectionId as s, SectionCode as S, SiteId as i, each
     * skipped when null or empty), then Z and t=3, then every other non-blank param in HashMap
     * order. Example: SectionId " 123 ", Width 320, Height 50 and foo=bar give
     * s=123&Z=320x50&t=3&foo=bar. Width and Height are trimmed without a null check, so they must
     * be present, as validateParams ensures.
     */
    private static URI buildUri(HashMap inParams, String server, Context context){
    	String sectionId = (String) inParams.get("SectionId");
    	String sectionCode = (String) inParams.get("SectionCode");
    	String siteId = (String) inParams.get("SiteId");
    	String height = (String) inParams.get("Height");
    	String width = (String) inParams.get("Width");
    	URI adUri = null;    	
    	StringBuilder queryWithParams = new StringBuilder();
    	
    	if (sectionId != null && !sectionId.equals("")) {										
			queryWithParams.append("s=").append(sectionId.trim()).append("&");			
    	}
    	if (sectionCode != null && !sectionCode.equals("")) {
    		queryWithParams.append("S=").append(sectionCode.trim()).append("&");
    	}
    	if (siteId != null && !siteId.equals("")) {
    		queryWithParams.append("i=").append(siteId.trim()).append("&");    		
    	}
    	queryWithParams.append("Z=").append(width.trim()).append("x").append(height.trim());
    	queryWithParams.append("&t=3");
    	
		// Keys already encoded above, plus AdFormat and closeButton, are kept out of the
		// pass-through.
		Set<Map.Entry<String, String>> entries = inParams.entrySet();
		for (Map.Entry<String, String> mapEntry : entries) {
			String key = mapEntry.getKey();
			if (!(key.equals("SectionId") || key.equals("Height") || key.equals("Width") 
					|| key.equals("AdFormat") || key.equals("closeButton") || key.equals("SectionCode") 
					|| key.equals("SiteId"))) {
				String val = mapEntry.getValue();
				if (val != null && (!("".equals(val.trim())))) {					
					queryWithParams.append("&").append(key).append("=").append(val.trim());
				}				
			}			
		}
		// server is used as the URI authority, so a host:port value works; a null or empty server
		// falls back to a built-in default host. On a malformed URI the ade_invArgs event is sent
		// and null is returned.
		try {
			if (server != null && server.length() > 0) {
				adUri = new URI(getProtocol(), server, "/imp", queryWithParams.toString(), null);
			} else {
				adUri = new URI(getProtocol(), "ads.yahoo.com", "/imp", queryWithParams.toString(), null);
			}
		} catch (URISyntaxException e) {
			Logger.error("yadsdk_log", "RMXAdFetcher: Unable to create a well-formed URI for the RMX Query using the given parameters!", LogSensitivity.YAHOO_SENSITIVE, e);
			MiscUtils.sendEvent(context, "ade_invArgs", inParams);
			return adUri;
		}
		Logger.verbose("yadsdk_log", "RMXAdFetcher: The RMX Url used is " + adUri.toASCIIString(), LogSensitivity.YAHOO_SENSITIVE);
		return adUri;
    }
    
	/**
	 * Returns false for null params, or when SectionId, SectionCode and SiteId are all null or
	 * empty. Whitespace-only values count as present. Otherwise it puts a default Height 50 and
	 * Width 300 into the caller's map and normalizes closeButton for interstitials. Because
	 * defaults are added before the size check, 15 entries missing both sizes grow to 17 and are
	 * rejected by the limit of 16.
	 */
	public static boolean validateParams(HashMap inParams, String format) {
		if (inParams != null) {	
			String sectionId = (String) inParams.get("SectionId");			
			String sectionCode = (String) inParams.get("SectionCode");
			String siteId = (String) inParams.get("SiteId");			
			String height = (String) inParams.get("Height");
			String width = (String) inParams.get("Width");
			if ((sectionId == null || sectionId.equals("")) && 
					(sectionCode == null || sectionCode.equals("")) && (siteId == null || siteId.equals(""))) {
				
				Logger.error("yadsdk_log", "The Section id or site id, section code is invalid. Please recheck the parameter!", LogSensitivity.WHOLE_WORLD);
				return false;
			} else {
				if (height == null || height.equals("")) {
					Logger.debug("yadsdk_log", "Ad Height is not provided. Using the default height:50!", LogSensitivity.WHOLE_WORLD);
					inParams.put("Height", "50");
				}
				if (width == null || width.equals("")) {
					Logger.debug("yadsdk_log", "Ad Width is not provided. Using the default width:300!", LogSensitivity.WHOLE_WORLD);
					inParams.put("Width", "300");
				}
				if (format != null && format.equalsIgnoreCase("interstitial")) {				
					MiscUtils.normalizeBooleanParam(inParams, "closeButton", "true");
				}
				if (inParams.size() > 16) {
					Logger.error("yadsdk_log", "Too many input parameters specified. Please recheck the parameters!", LogSensitivity.WHOLE_WORLD);
					return false;
				}
				return true;
			}			
		} else {		
			return false;
		}
	}
    
    public static AdFetcher getInstance() {
    	synchronized (RmxAdFetcher.class) {
    		if (instance == null) {
    			Logger.info("yadsdk_log", "No instance of RMXAdFetcher found. Creating one...", LogSensitivity.YAHOO_SENSITIVE);
    			instance = new RmxAdFetcher();	
    		}
		}		
		return instance;
	}
     
	@Override
    public final YAd fetchAd(Context context, HashMap inParams, String userAgent, String server, GeoServiceManager gLocationTracker) {    	
		String format = (String) inParams.get("AdFormat");
    	MiscUtils.sendEvent(context, "adc", inParams);
    	Logger.verbose("yadsdk_log", "RMXAdFetcher: Attempt 0 to fetch the Ad!", LogSensitivity.WHOLE_WORLD);
    	HashMap<String, String> httpHeaders = new HashMap<String, String>();
		httpHeaders.put("User-Agent", userAgent);
		URI uri = buildUri(inParams, server, context);
		String adStr;
		// A null URI skips the network and ends up as an unreachable-server event and an invalid
		// ad below.
		if (uri == null) {
			adStr = null;
		} else {
			if (connectionManager == null || httpContext == null) {
				initHttpContext();
			}
			// Cookies are prepared before the fetch and synced back after it. They are attached
			// for the host part of server (the text before the first colon), or for a fixed
			// default domain when server is empty.
			CookieStore previousStore = initCookieStore(context);
			HashMap headers = HttpClientHandler.addCookies(httpHeaders,
					server != null && server.length() > 0 ? server.split(":")[0] : "yahoo.com");
			adStr = connectionManager.fetch(uri, userAgent, headers, httpContext, context);
			syncCookies(previousStore);
			Logger.verbose("yadsdk_log", "RMXAdFetcher: The ad string response is:" + adStr, LogSensitivity.YAHOO_SENSITIVE);
		}
		// A null or empty body sends ade_srvrUnrchbl, and a body the validator rejects sends
		// ade_unAvlbl. An empty body is not null, so it still enters the next block and becomes an
		// invalid ad.
		if (adStr == null || adStr.length() == 0) {
			MiscUtils.sendEvent(context, "ade_srvrUnrchbl", inParams);	
		} else {
			if (AdResponseValidator.getAdType(adStr, format).equals("invalid")) {
				MiscUtils.sendEvent(context, "ade_unAvlbl", inParams);
			}
		}
		YAd ad = null;
		// The validator returns rmx_custom_banner only for format exactly banner and
		// rmx_interstitial only for interstitial, each with a usable body; any other format yields
		// invalid. Example: format banner with a normal body gives a YCustomBannerAd with
		// mActualAdType rmx_custom_banner.
		if (adStr != null) {
			String type = AdResponseValidator.getAdType(adStr, format);
			if (type.equals("invalid")) {
				Logger.verbose("yadsdk_log", "RMXAdFetcher: Unable to fetch Ad of type: " + format, LogSensitivity.WHOLE_WORLD);
				ad = new YInvalidAd(true);
			} else if (format.equalsIgnoreCase("banner") && type.equalsIgnoreCase("rmx_custom_banner") && adStr != null) {
				ad = new YCustomBannerAd(adStr);
				ad.mActualAdType = type;
			} else if (format.equalsIgnoreCase("interstitial") && type.equalsIgnoreCase("rmx_interstitial") && adStr != null) {
				ad = new YInterstitialAd(adStr);
				ad.mActualAdType = type;
			} else {
				ad = new YInvalidAd(true);
				ad.mActualAdType = "invalid";
			}
		} else {
			Logger.verbose("yadsdk_log", "RMXAdFetcher: Unable to fetch Ad of type: " + format, LogSensitivity.WHOLE_WORLD);
			ad = new YInvalidAd(true);
		}
		// Times are epoch seconds; expiry is 25 * 60 = 1500 seconds after insertion.
		ad.mFormat = format;
		ad.mSectionId = (String) inParams.get("SectionId");
		ad.mSectionCode = (String) inParams.get("SectionCode");
		ad.mSiteId = (String) inParams.get("SiteId");
		ad.mInsertionTime = System.currentTimeMillis()/1000;
		ad.mExpiryTime = System.currentTimeMillis()/1000 + (25 * 60);
		return ad;
    }
}
