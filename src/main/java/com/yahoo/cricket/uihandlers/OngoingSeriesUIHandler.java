/*
 * Fetches the list of ongoing series through OngoingSeriesDatabase and holds it in a
 * NowonArrayList for index-based reads. The fetch callback drains count items from the database
 * into the list, logging any item the list refuses, and only then notifies the observer, so
 * GetItem has the new items once OngoingSeriesFetchComplete has been called. Match counts and
 * match details per series are answered directly by the database.
 */
package com.yahoo.cricket.uihandlers;

import android.util.Log;

import com.yahoo.cricket.database.OngoingSeriesDatabase;
import com.yahoo.cricket.engine.NowonArrayList;
import com.yahoo.cricket.engine.YahooCricketEngine;
import com.yahoo.cricket.modelimpl.SeriesInfo;
import com.yahoo.cricket.modelimpl.SeriesMatchDetails;

public class OngoingSeriesUIHandler
{
    private static final String TAG = "YahaooApp";

    public static interface OngoingSeriesObserver
    {
        public void OngoingSeriesFetchComplete(int aStatus, int aCount);
    }
    
    public static interface OngoingSeriesDetailObserver
    {
    	public void OngoingSeriesDetailFetchComplete(int aStatus, int aCount);
    }

    OngoingSeriesObserver iObserver;
    
    public  void finalize() {
    	
    }
    // Constructor
    public OngoingSeriesUIHandler(YahooCricketEngine aEngine, OngoingSeriesObserver aObserver)
    {
        iObserver = aObserver;
        iOngoingSeries = new NowonArrayList<SeriesInfo>();
    }
    
    OngoingSeriesDatabase   iOngoingSeriesDatabase = new OngoingSeriesDatabase();
    
    NowonArrayList<SeriesInfo>  iOngoingSeries;

    public void FetchOngoingSeries()
    {
        iOngoingSeriesDatabase.FetchOngoingSeriesInfo(new OngoingSeriesDatabase.OngoingSeriesFetchCompleteListener() {
            // Items are appended, so a second fetch adds to the first one's items unless
            // RemoveAllOngoingSeriesItems ran in between.
            public void OngoingSeriesFetchComplete(int aStatus, int count) {
                SeriesInfo lInfo;
                boolean lResult;
                for (int i=0; i<count; i++)
                {
                    lInfo = iOngoingSeriesDatabase.NextMatchInfo();
                    lResult = iOngoingSeries.Add(lInfo);
                    if (!lResult)
                        Log.e(TAG,"Error while adding the OngoingSeriesInfo to the Vector");
                }
     
                // count is the number the database reported, not how many items Add accepted.
                iObserver.OngoingSeriesFetchComplete(aStatus, count);
            }
        });
    }

    public SeriesInfo GetItem(int aIndex)
    {
        SeriesInfo lOutItem;

        // Indexes at or past the size give null and an error log.
        if (aIndex >= iOngoingSeries.Size()) {
            Log.e(TAG,"Index out of bounds");
            return null;
        }

        lOutItem = iOngoingSeries.Get(aIndex);
        return lOutItem;
    }


    public void RemoveAllOngoingSeriesItems()
    {
        iOngoingSeries.RemoveAll();
    }

    public int GetTotalNoOfMatches(int aIndex)
    {
        return iOngoingSeriesDatabase.GetTotalNoOfMatches(aIndex);
    }


    public SeriesMatchDetails OngoingSeriesMatchesDetails(int aIndex)
    {
        return iOngoingSeriesDatabase.OngoingSeriesMatchesDetails(aIndex);
    }
}
