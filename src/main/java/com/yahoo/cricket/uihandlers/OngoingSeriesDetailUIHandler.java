/*
 * Loads the details of one series by id through OngoingSeriesDatabase and keeps the result for the
 * screen to read. FetchOngoingSeriesDetail starts the request; its callback stores the database's
 * next SeriesInfo and then notifies the observer, after which GetSeriesDetailInfo returns it. The
 * per-match queries go straight to the database.
 */
package com.yahoo.cricket.uihandlers;

import android.util.Log;

import com.yahoo.cricket.database.OngoingSeriesDatabase;
import com.yahoo.cricket.engine.NowonArrayList;
import com.yahoo.cricket.engine.YahooCricketEngine;
import com.yahoo.cricket.modelimpl.SeriesInfo;
import com.yahoo.cricket.modelimpl.SeriesMatchDetails;

public class OngoingSeriesDetailUIHandler
{
    private static final String TAG = "YahaooApp";
	
    public static interface OngoingSeriesDetailObserver
    {
    	public void OngoingSeriesDetailFetchComplete(int aStatus, int aCount);
    }
    
    OngoingSeriesDetailObserver iObserver;
    
    public  void finalize() {
    	
    }
    
    // Constructor
    public OngoingSeriesDetailUIHandler(YahooCricketEngine aEngine, OngoingSeriesDetailObserver aObserver)
    {
        iObserver = aObserver;
        // Starts with an empty SeriesInfo, so GetSeriesDetailInfo returns a non-null object before
        // the first fetch completes.
        iSeriesDetail = new SeriesInfo();
    }
        
    OngoingSeriesDatabase   iOngoingSeriesDatabase = new OngoingSeriesDatabase();
    SeriesInfo              iSeriesDetail;
    NowonArrayList<SeriesInfo>  iOngoingSeries;

    public void FetchOngoingSeriesDetail(String seriesId)
    {
        iOngoingSeriesDatabase.FetchOngoingSeriesDetailInfo(seriesId, new OngoingSeriesDatabase.OngoingSeriesDetailFetchCompleteListener() {
            public void OngoingSeriesDetailFetchComplete(int aStatus, int count) {
            	// Reads one item whatever count and aStatus are, replacing any earlier detail
            	// before the observer is told.
            	iSeriesDetail = iOngoingSeriesDatabase.NextMatchInfo();
                iObserver.OngoingSeriesDetailFetchComplete(aStatus, count);
            }
        });
    }
    
    public void cancelSeriesDetailFetch() {
    	iOngoingSeriesDatabase.cancelSeriesDetailFetch();
    }

    public SeriesInfo GetItem(int aIndex)
    {
        SeriesInfo lOutItem;

        // Returns null and logs when no list is set or the index is at or past its size.
        if (iOngoingSeries == null || aIndex >= iOngoingSeries.Size()) {
            Log.e(TAG,"Index out of bounds");
            return null;
        }

        lOutItem = iOngoingSeries.Get(aIndex);
        return lOutItem;
    }


    public void RemoveAllOngoingSeriesItems()
    {
        if (iOngoingSeries != null) {
            iOngoingSeries.RemoveAll();
        }
    }

    public int GetTotalNoOfMatches(int aIndex)
    {
        return iOngoingSeriesDatabase.GetTotalNoOfMatches(aIndex);
    }


    public SeriesMatchDetails OngoingSeriesMatchesDetails(int aIndex)
    {
        return iOngoingSeriesDatabase.OngoingSeriesMatchesDetails(aIndex);
    }
    
    public SeriesInfo GetSeriesDetailInfo()
    {
    	return iSeriesDetail;
    }
}
