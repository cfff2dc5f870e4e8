/*
 * Completion handler for a scorecard load: clears the refreshing flag, adjusts the result code,
 * merges the loaded model and reports the code to the refresh listener.
 */
package com.yahoo.cricket.modelimpl;

import android.util.Log;

import com.yahoo.cricket.database.LoadListener;

final class MatchLoadListener implements LoadListener
{
	final MatchModel matchInfo;
	
	MatchLoadListener(MatchModel matchInfo)
	{
		this.matchInfo = matchInfo;
	}
	
	@Override
	public final void onLoaded(int iRetVal, MatchModel latest) 
	{					
		Log.e("MatchInfo", "OnFullScorecardDataAvailable");
				
		int aError = iRetVal;

		matchInfo.refreshing = false;
		
		// A full fetch that returned 200 with no model is reported as -1.
		if ((matchInfo.fetchingFull == true) && (latest == null) && (iRetVal == 200)) 			
		{ 
			aError = -1; 
		}
		
		if (matchInfo.fetchingFull == true) 
		{
			matchInfo.fetchingFull = false;
		}

		// Empty 200 results are counted. The tenth in a row is reported as -1 and restarts the
		// count, and any model or other code resets it.
		if ((latest == null) && (aError == 200)) 
		{
			matchInfo.errorCount++;

			if (matchInfo.errorCount == 10) {
				aError = -1;
				matchInfo.errorCount = 0;
			}
		} 
		else 
		{
			matchInfo.errorCount = 0;
		}
		
		if (latest != null && aError == 200) 
		{
			// A delivered model switches later refreshes to the cacheModel path.
			matchInfo.reloadRequested = true;
		}
				
		matchInfo.mergeFrom(latest);
		
		if (matchInfo.refreshListener != null) 
		{						
			Log.e("MatchInfo", "OnFullScorecardDataAvailable--OnRefreshComplete, aError: " 
									+ matchInfo.refreshListener.getClass());
			matchInfo.refreshListener.onRefreshComplete(aError);				
		}					
	}		
}
