/*
 * Receives an ad request's outcome: a success flag and the ad.
 */
package com.yahoo.yadsdk;

import com.yahoo.yadsdk.ads.YAd;

public abstract class AdCallback {

	boolean flag = false;
	
	public AdCallback(boolean isFromView){
		this.flag = isFromView;
	}
	
	public abstract void onResult(boolean success, YAd ad);

}
