/*
 * Singleton entry point for ad fetches. fetchAd picks the YQL or RMX path from the params and
 * lazily sets up per-path state: a geo looper thread and location tracker for YQL, and server
 * hosts read once from manifest metadata. It then syncs cookies and queues an AdFetchTask on a
 * three-thread pool. That task reads userAgent, the server fields and locationTracker from this
 * instance and writes currentFetcher back. shutdown stops the pool, location updates, the looper
 * thread and the current fetcher, then clears the singleton so the next getInstance builds a fresh
 * one.
 */
package com.yahoo.yadsdk;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.yahoo.yadsdk.Constants.AdFetcherType;
import com.yahoo.yadsdk.Constants.LogSensitivity;
import com.yahoo.yadsdk.util.GeoServiceManager;
import com.yahoo.yadsdk.util.LooperThread;
import com.yahoo.yadsdk.util.Logger;
import com.yahoo.yadsdk.util.MiscUtils;
import com.yahoo.yadsdk.util.NamedThreadFactory;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches ads on a thread pool through the fetcher matching the
 * request parameters.
 */

public class YAdFetcher {

	// ===========================================================
	// Constructors
	// ===========================================================
	
	protected YAdFetcher() {
		
	}
	  
	/**
	 * This method is responsible for deciding the implementation of <code>AdFetcher</code>
	 * abstract class which should be used for fetching the ad.
	 * @param inParams - HashMap of query Parameters.
	 * @return - Enumerated type identifying which implementation to use.
	 */
	public static AdFetcherType resolveType(HashMap<String, String> inParams) { 
		
		// A non-blank SpaceId wins and means YQL even when RMX keys are present. Otherwise RMX
		// needs a non-blank SectionId, or both SectionCode and SiteId non-blank; values are
		// trimmed, so whitespace counts as absent. Example: SectionCode alone with no SiteId stays
		// UNKNOWN. inParams must be non-null.
		AdFetcherType type = AdFetcherType.UNKNOWN;
		        		
        if (inParams.get("SpaceId") != null && 
        		!(((String) inParams.get("SpaceId")).trim().equalsIgnoreCase(""))){
        	
        	type = AdFetcherType.THROUGH_YQL;
        } else if ((inParams.get("SectionId") != null && (!(((String) inParams.get("SectionId")).trim().equalsIgnoreCase("")))) ||
        		((inParams.get("SectionCode") != null && (!(((String) inParams.get("SectionCode")).trim().equalsIgnoreCase(""))) ) && 
        				(inParams.get("SiteId") != null && (!(((String) inParams.get("SiteId")).trim().equalsIgnoreCase(""))) ))){
        	
        	type = AdFetcherType.THROUGH_RMX;
        }
        return type;
    }
	
	
	/**
	 * Fixed pool of three named threads created by initExecutor. fetchAd submits every task here,
	 * and shutdown stops it without recreating it.
	 */
	protected ExecutorService executor = null;
	
	
	protected RmxAdFetcher rmxFetcher = null;
	protected AdService service = null;
	/**
	 * Set by AdFetchTask on pool threads to the fetcher it last used; shutdown shuts that one
	 * down.
	 */
	protected AdFetcher currentFetcher = null;
	protected LooperThread geoLooperThread = null;
	String adServer = null;	
	String rmxAdServer = null;
	protected String userAgent = null;
	/**
	 * Created later on the geo looper thread by GeoSetupTask for YQL requests. It is stopped and
	 * cleared when an RMX request arrives, and by shutdown.
	 */
	GeoServiceManager locationTracker = null;
	private CookieSyncManager cookieSyncManager = null;
    CookieManager cookieManager = null;
    

	// ===========================================================
	// Methods
	// ===========================================================
	
	 private static YAdFetcher instance = null;
	 
	 /**
	  * The class lock ensures one instance and one pool on first use. After shutdown nulls
	  * instance, the next call builds a new fetcher with a new pool.
	  */
	 public static YAdFetcher getInstance() {
    	synchronized (YAdFetcher.class) {
    		if (instance == null) {
    			Logger.info("yadsdk_log", "No instance of YAdFetcher found. Creating one...", LogSensitivity.YAHOO_SENSITIVE);
    			instance = new YAdFetcher();
    			instance.initExecutor();
    			Logger.info("yadsdk_log", "YAdFetcher: An instance has been created & initialized...", LogSensitivity.YAHOO_SENSITIVE);
    		}
		}	
		return instance;
	}
	 
	private synchronized void initExecutor(){
		executor = Executors.newFixedThreadPool(3, new NamedThreadFactory("YAdFetcherThreadPool"));
	}
	
	
	/**
	 * Places a request to fetch an ad from the ad server.
	 * @param inParams - HashMap containing Ad parameters
	 * @param context - A valid context
	 */
	 public final synchronized void fetchAd(HashMap<String, String> inParams, Context context){
		 
		 // userAgent is filled once and reused by later tasks; a null context leaves it null for
		 // this request.
		 if (userAgent == null && context != null) {
				userAgent = MiscUtils.getUserAgent();
		}
		AdFetcherType type = resolveType(inParams);
		Logger.verbose("yadsdk_log", "YAdFetcher: Placing a request to fetch an Ad!", LogSensitivity.YAHOO_SENSITIVE);
		if (type.equals(AdFetcherType.THROUGH_YQL)) {
			// Geo setup runs only while no tracker exists, the manifest flag
			// YAdSdkGeoTrackingEnabled reads "true" (ignoring case and surrounding space), and at
			// least one location permission is granted.
			if (locationTracker == null) {
				Object geoTrackEnabled = MiscUtils.getManifestMetaData(context, "YAdSdkGeoTrackingEnabled");				
				if (geoTrackEnabled != null && "true".equalsIgnoreCase(geoTrackEnabled.toString().trim())) {
					if (!(MiscUtils.isPermissionGranted(context, "android.permission.ACCESS_COARSE_LOCATION")) 
							&& !(MiscUtils.isPermissionGranted(context, "android.permission.ACCESS_FINE_LOCATION"))) {
						Logger.warn("yadsdk_log", "YAdFetcher: Neither of the permission for accessing location ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION is present. Please add it!", LogSensitivity.WHOLE_WORLD);
					} else {
						try {
							// The looper thread is started once and reused. Because the tracker is
							// assigned later on that thread, each YQL request that arrives before
							// then posts another GeoSetupTask.
							if (geoLooperThread == null) {
								geoLooperThread = new LooperThread();
								geoLooperThread.setName("GeoLooperThread");
								geoLooperThread.start();
							}
							geoLooperThread.getHandler().post(new GeoSetupTask(this, context));
						} catch (Exception e) {
							Logger.error("yadsdk_log", "YAdFetcher: Following exception occured either while starting the looper thread or posting over it: ", LogSensitivity.YAHOO_SENSITIVE, e);
						}	
					}
				} 								
			} 
			// Each path keeps its own server (adServer, rmxAdServer). Once set, it is never
			// looked up again, and "" records that the metadata was absent.
			if (this.adServer == null && context != null) {
				Object server = MiscUtils.getManifestMetaData(context, "YAdSdkAdServer");
				if (server != null) {
					this.adServer = server.toString();
					Logger.verbose("yadsdk_log", "YAdFetcher: Using the Ad server " + this.adServer, LogSensitivity.YAHOO_SENSITIVE);	
				} else {
					this.adServer = "";
				}				
			}		
			
		} else if (type.equals(AdFetcherType.THROUGH_RMX) ){
			/*
			 * The RMX fetcher is not given a location tracker.
			 */
			if (locationTracker != null) {
				locationTracker.stopLocationUpdates();
			}
			locationTracker = null;
			if (this.rmxAdServer == null && context != null) {
				Object server = MiscUtils.getManifestMetaData(context, "RMXAdServer");
				if (server != null) {
					this.rmxAdServer = server.toString();
					Logger.info("yadsdk_log", "YAdFetcher: Using the RMX Ad server " + this.rmxAdServer, LogSensitivity.YAHOO_SENSITIVE);
				} else {
					this.rmxAdServer = "";
				}
			}
		} else if(type.equals(AdFetcherType.UNKNOWN)) {
			Logger.warn("yadsdk_log", "YAdFetcher: Not able to fetch ad: Unknown Ad Type!!!", LogSensitivity.WHOLE_WORLD);
			return;
		}
		// CookieSyncManager.getInstance throws when createInstance has not been called yet, so the
		// catch creates it from the given context. Both managers are fetched once and kept, while
		// sync is requested on every fetch before the task is queued.
		if (cookieSyncManager == null || cookieManager == null) {
			try {
				cookieSyncManager = CookieSyncManager.getInstance();				
			} catch (Exception e)  {
				Logger.warn("yadsdk_log", "YAdFetcher: No existing instance of cookie sync manager exists. creating one!", LogSensitivity.YAHOO_SENSITIVE);
				cookieSyncManager =	CookieSyncManager.createInstance(context);	
			}		
			cookieManager = CookieManager.getInstance();
		} 
		if (cookieSyncManager != null) {
			cookieSyncManager.sync();
		}							
		AdFetchTask job = new AdFetchTask(this, type, context, inParams);
		Logger.info("yadsdk_log", "YAdFetcher: Initiating a request to fetch an Ad from ad server...", LogSensitivity.YAHOO_SENSITIVE);
		// Submission is rejected once this instance's executor has been shut down; that is only
		// logged, and the request is dropped.
		try {
			executor.submit(job);
		} catch (Exception e) {
			Logger.error("yadsdk_log", "YAdFetcher: Not able to submit a request to fetch an ad from Ad Server!!!", LogSensitivity.YAHOO_SENSITIVE, e);
		}
	}	
	
	/**
	 * This method will clean up & release any held resources/threads by <code>YAdFetcher</code> object.
	 * The singleton instance is released as well.
	 */
	public final synchronized void shutdown(){
		// Runs under the instance lock, so it cannot interleave with fetchAd. executor.shutdown
		// lets already queued fetch tasks finish but accepts no new ones.
		Logger.info("yadsdk_log", "YAdFetcher: Shutting down YAdFetcher...", LogSensitivity.YAHOO_SENSITIVE);
		if (executor != null) {
			executor.shutdown();
		}
		if (locationTracker != null) {
			locationTracker.stopLocationUpdates();
		}
		if (geoLooperThread != null) {			
			try {
				// The looper is quit through LooperThread's static accessor before cleanup. Errors
				// are logged, and the thread reference is dropped either way.
				LooperThread.getLooper().quit();
				geoLooperThread.cleanup();
			} catch (Exception e) {
				Logger.error("yadsdk_log", "YAdFetcher: Following exception occured while stopping Geo looper thread...", LogSensitivity.YAHOO_SENSITIVE);
			}
			geoLooperThread = null;
		} 
		if (currentFetcher != null) {
			currentFetcher.shutdown();
		} 
		locationTracker = null;
		// Clearing the singleton lets getInstance create a fresh instance, while references
		// callers still hold point at this stopped one.
		instance = null;
	}
}
