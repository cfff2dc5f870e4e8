/*
 * Keeps the upcoming matches fetched for a date range and hands them out by index. Each
 * FetchUpComingMatches call empties the list, cancels any earlier UpcomingMatchesDatabase request
 * and starts a new one. On completion the matches are copied into iUpComingMatches, and the
 * observer receives the database's status and count.
 */
package com.yahoo.cricket.uihandlers;

import android.util.Log;

import com.yahoo.cricket.database.UpcomingMatchesDatabase;
import com.yahoo.cricket.engine.NowonArrayList;
import com.yahoo.cricket.engine.YahooCricketEngine;
import com.yahoo.cricket.modelimpl.UpcomingMatchInfo;

import java.util.Date;

public class UpcomingMatchesUIHandler {
    private static final String TAG = "UpcomingMatchesHandler";
    UpcomingMatchesObserver iObserver;
    UpcomingMatchesDatabase iUpComingMatchesDatabase;
    NowonArrayList<UpcomingMatchInfo> iUpComingMatches;

    public UpcomingMatchesUIHandler(YahooCricketEngine aEngine, UpcomingMatchesObserver aObserver) {
        iObserver = aObserver;
        iUpComingMatches = new NowonArrayList<UpcomingMatchInfo>();
    }

    public interface UpcomingMatchesObserver {
        void UpcomingMatchesFetchComplete(int aStatus, int aNoOfMatches);
    }

    public void FetchUpComingMatches(final Date aFromDate, final Date aToDate) {
        // The list is emptied before the new request, so GetItem returns nothing from the previous
        // range while the new fetch is running.
        iUpComingMatches.RemoveAll();
        if (iUpComingMatchesDatabase != null) {
            iUpComingMatchesDatabase.CancelFetch();
            iUpComingMatchesDatabase = null;
        }
        iUpComingMatchesDatabase = new UpcomingMatchesDatabase();
        iUpComingMatchesDatabase.FetchUpcomingMatchesInfo(aFromDate, aToDate,
                new UpcomingMatchesDatabase.UpcomingMatchesFetchCompleteListener() {
                    @Override
                    public void UpcomingMatchesFetchComplete(int aStatus, int aNoOfMatches) {
                        // Reads aNoOfMatches items from the current database; a failed Add is only
                        // logged, so the count passed to the observer can exceed Size().
                        for (int lCount = 0; lCount < aNoOfMatches; lCount++) {
                            UpcomingMatchInfo lInfo = iUpComingMatchesDatabase.NextUpcomingMatchMatchInfo();
                            if (!iUpComingMatches.Add(lInfo)) {
                                Log.e(TAG, "Error while adding the MatchInfo to the Vector");
                            }
                        }
                        iObserver.UpcomingMatchesFetchComplete(aStatus, aNoOfMatches);
                    }
                });
    }

    public UpcomingMatchInfo GetItem(int aIndex) {
        UpcomingMatchInfo lUpComingMatchInfo;
        // An index at or past Size() logs an error and returns null instead of reading the list.
        if (aIndex >= iUpComingMatches.Size()) {
            Log.e(TAG, "Index out of bounds");
            lUpComingMatchInfo = null;
        } else {
            lUpComingMatchInfo = iUpComingMatches.Get(aIndex);
        }

        return lUpComingMatchInfo;
    }

    public void RemoveAllUpcomingMatches() {
        iUpComingMatches.RemoveAll();
    }
}
