/*
 * Forwards a date-range query for upcoming matches to an UpcomingMatchesServiceProvider and
 * reports its status and count to the caller once. The iIsFetchGiven flag allows a single pending
 * query and lets CancelFetch suppress a late response. Rows are then read one by one through
 * NextUpcomingMatchMatchInfo.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.modelimpl.UpcomingMatchInfo;
import com.yahoo.cricket.serviceprovider.UpcomingMatchesServiceProvider;

import java.util.Date;

public class UpcomingMatchesDatabase {

	 
	UpcomingMatchesServiceProvider iUpcomingMatchesServiceProvider;
	
	boolean iIsFetchGiven = false;
	
	public UpcomingMatchesDatabase() {
		iUpcomingMatchesServiceProvider = new UpcomingMatchesServiceProvider();
	}
	

	
	public void FetchUpcomingMatchesInfo(Date aFromDate,Date aToDate, UpcomingMatchesFetchCompleteListener aUpcomingMatchesFetchCompleteListener) {
		if ((iUpcomingMatchesServiceProvider != null) && (!iIsFetchGiven)) {
			iIsFetchGiven = true;
			iUpcomingMatchesServiceProvider.FetchUpcomingMatchesInfo(aFromDate,aToDate, new UpcomingMatchesServiceProvider.UpcomingMatchesServiceListener() {
				@Override
				public void UpcomingMatchesQueryResponseAvailable(int aStatus, int count) {
					
					// A cleared flag means the query was cancelled, so the response is discarded.
					if(iIsFetchGiven){
						
						// Reset before the callback so the listener can issue the next query at
						// once.
						iIsFetchGiven = false;
						aUpcomingMatchesFetchCompleteListener.UpcomingMatchesFetchComplete(aStatus, count);
						
					}
				}
			});
		}
	}
	
	
	public void CancelFetch(){
		iIsFetchGiven = false;
		if(iUpcomingMatchesServiceProvider != null){
			iUpcomingMatchesServiceProvider.CancelFetch();
		}
	}
	
	
	public UpcomingMatchInfo NextUpcomingMatchMatchInfo(){
		return iUpcomingMatchesServiceProvider.NextUpcomingMatchInfo();
	}
	
	public interface UpcomingMatchesFetchCompleteListener {
		public void UpcomingMatchesFetchComplete(int aStatus, int aCount);
	}
	
}
