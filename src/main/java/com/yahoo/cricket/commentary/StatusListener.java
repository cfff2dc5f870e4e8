package com.yahoo.cricket.commentary;

/**
 * Only the values 200 and -2 are sent by FullScorecardFetcher.
 */
public interface StatusListener {
	
	/**
	 * callback fires with value == 200 when a response arrived
	 * and 
	 * -2 for an error or a null or empty response
	 */
     public abstract void onStatus(int avalue);
}
