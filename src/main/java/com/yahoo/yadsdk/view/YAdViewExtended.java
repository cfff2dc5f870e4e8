/*
 * Ad view whose ad comes from an "adURL" entry in adParams rather than from a request it builds
 * itself. requestAd parses the URL and starts AdUrlFetchTask on a new thread, which reports
 * through AdFetchCallback.
 */
package com.yahoo.yadsdk.view;

import android.content.Context;
import android.util.AttributeSet;

import com.yahoo.yadsdk.Constants.LogSensitivity;
import com.yahoo.yadsdk.util.Logger;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;

public class YAdViewExtended extends YAdView {
	
	public YAdViewExtended(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    final boolean hasRequiredParams(HashMap params, String densityStr) {
        boolean isParamsValid = false;
 		if (adParams != null && adParams.get("adURL") != null && ((String) adParams.get("adURL")).length() != 0) {
 			isParamsValid = true;
			Logger.info("yadsdk_log", "YAdViewExtended: Got an Ad URL:" + adParams.get("adURL"), LogSensitivity.WHOLE_WORLD);
 		}
     
        return isParamsValid;
    }
    
    @Override
    public final void requestAd(){
    	Logger.info("yadsdk_log", "YAdViewExtended: Inside getAd()", LogSensitivity.YAHOO_SENSITIVE);
    	
    	//Basic parameters should be set
		if( (adParams!=null) && (adParams.get("adURL")!=null ) ){
			// An empty "adURL" still passes this check. A URL that fails to parse is logged
			// and reported as a failed fetch.
			URI adUri = null;
			try {
				adUri = new URI((String) adParams.get("adURL"));
			}
			catch (URISyntaxException e) {
				e.printStackTrace();
				Logger.info("yadsdk_log", "YAdViewExtended: Invalid Ad URL, not requesting the Ad", LogSensitivity.YAHOO_SENSITIVE);
				new AdFetchCallback(this).onResult(false, null);
				return;
			}
    		
			AdFetchCallback adFetchCallback = new AdFetchCallback(this);
			Logger.debug("yadsdk_log", "YAdViewExtended: Requesting for the Ad...", LogSensitivity.YAHOO_SENSITIVE);
    		// A plain Thread is used, so the fetch and its callback run off the UI thread and this
    		// method returns at once.
    		Thread t = new Thread(new AdUrlFetchTask(this, adFetchCallback, adUri));
    		t.start();
    	}
    }
}
