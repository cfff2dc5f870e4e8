/*
 * Wraps a RecentMatchesServiceProvider so that only one recent-matches fetch, by date range or the
 * latest five, is pending at a time. The provider's status and count are passed on to the caller's
 * listener once per fetch. A fetch sets iIsFetchGiven, the provider callback clears it before
 * notifying, and CancelFetch clears it so a late response is dropped. Match records are then
 * pulled one by one through NextRecentMatchInfo, which delegates to the provider.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.modelimpl.RecentMatchInfo;
import com.yahoo.cricket.serviceprovider.RecentMatchesServiceProvider;

import java.util.Date;

public class RecentMatchesDatabase {

	
	RecentMatchesServiceProvider iRecentMatchesServiceProvider;
	
	/**
	 * Busy flag shared by both fetch methods and CancelFetch; while it is true, any new fetch
	 * request is ignored without notice.
	 */
	boolean iIsFetchGiven = false;
	
	public RecentMatchesDatabase() {
		iRecentMatchesServiceProvider = new RecentMatchesServiceProvider();
	}
	
	public void FetchRecentMatchesInfo(Date aFromDate,Date aToDate, RecentMatchesFetchCompleteListener aRecentMatchesFetchCompleteListener) {
		if ((iRecentMatchesServiceProvider != null) && (!iIsFetchGiven)) {
			iIsFetchGiven = true;
			iRecentMatchesServiceProvider.FetchRecentMatchesInfo(aFromDate,aToDate, new RecentMatchesServiceProvider.RecentMatchesServiceListener() {
				@Override
				public void RecentMatchesQueryResponseAvailable(int aStatus, int count) {
					
					// A false flag here means CancelFetch ran after the request went out, so the
					// response is discarded instead of reaching the listener.
					if(iIsFetchGiven){
						
						// Cleared before notifying, so the listener may start another fetch from
						// inside its callback.
						iIsFetchGiven = false;
						aRecentMatchesFetchCompleteListener.RecentMatchesFetchComplete(aStatus, count);
						
					}
				}
			});
		}
	}
	
	
	public void FetchRecentFiveMatchesInfo(RecentMatchesFetchCompleteListener aRecentMatchesFetchCompleteListener) {
		if ((iRecentMatchesServiceProvider != null) && (!iIsFetchGiven)) {
			iIsFetchGiven = true;
			iRecentMatchesServiceProvider.FetchRecentFiveMatchesInfo(new RecentMatchesServiceProvider.RecentMatchesServiceListener() {
				@Override
				public void RecentMatchesQueryResponseAvailable(int aStatus, int count) {
					if(iIsFetchGiven){
						
						iIsFetchGiven = false;
						aRecentMatchesFetchCompleteListener.RecentMatchesFetchComplete(aStatus, count);
						
					}
				}
			});
		}
	}
	
	/**
	 * Clears the flag first, so even if the provider still answers, the guarded callbacks above
	 * drop the result.
	 */
	public void CancelFetch(){
		iIsFetchGiven = false;
		if(iRecentMatchesServiceProvider != null){
			iRecentMatchesServiceProvider.CancelFetch();
		}
	}
	
	
	public RecentMatchInfo NextRecentMatchInfo(){
		return iRecentMatchesServiceProvider.NextRecentMatchInfo();
	}
	
	public interface RecentMatchesFetchCompleteListener {
		public void RecentMatchesFetchComplete(int aStatus, int aCount);
	}
	
	
	public interface RecentMatchInningsFetchCompleteListener{
		public void RecentMatchInningsFetchComplete(int aStatus);
	}
	
}
