/*
 * Keeps an in-memory list of recent matches loaded from RecentMatchesDatabase for a date range and
 * reports completion to a RecentMatchObserver. FetchRecentMatches starts a fresh database fetch
 * and fills the list in its callback, and GetItem then reads entries by position.
 */
package com.yahoo.cricket.uihandlers;

import android.util.Log;

import com.yahoo.cricket.database.RecentMatchesDatabase;
import com.yahoo.cricket.engine.NowonArrayList;
import com.yahoo.cricket.engine.YahooCricketEngine;
import com.yahoo.cricket.modelimpl.RecentMatchInfo;

import java.util.Date;

public class RecentMatchHandler
{
	private final static String TAG = "YahaooApp";
	public interface RecentMatchObserver
	{
		void RecentMatchesFetchComplete(int aStatus, int aCount);
	}

	RecentMatchObserver iObserver;
	RecentMatchesDatabase iRecentMatchesDatabase;
	NowonArrayList<RecentMatchInfo> iRecentMatches;

	public RecentMatchHandler(YahooCricketEngine aEngine, RecentMatchObserver aObserver)
	{
		iObserver = aObserver;
		iRecentMatches = new NowonArrayList<RecentMatchInfo>();
	}

	/**
	 * Cancels any earlier fetch and empties the list before starting, so each request's results
	 * are added to an empty list.
	 */
	public void FetchRecentMatches(Date aFromDate, Date aToDate)
	{
		if(iRecentMatchesDatabase != null)
		{
			iRecentMatchesDatabase.CancelFetch();
			iRecentMatchesDatabase = null;
		}

		iRecentMatches.RemoveAll();

		iRecentMatchesDatabase = new RecentMatchesDatabase();
		iRecentMatchesDatabase.FetchRecentMatchesInfo(aFromDate, aToDate,
				new RecentMatchesDatabase.RecentMatchesFetchCompleteListener()
				{
					@Override
					public void RecentMatchesFetchComplete(int aStatus, int aNumberOfRecentMatches)
					{
						// Pulls exactly the reported count of entries from the database in order,
						// then notifies the observer with the same status and count.
						for(int i = 0; i < aNumberOfRecentMatches; i++)
						{
							if(!iRecentMatches.Add(iRecentMatchesDatabase.NextRecentMatchInfo()))
								;
						}
						iObserver.RecentMatchesFetchComplete(aStatus, aNumberOfRecentMatches);
					}
				});
	}

	public RecentMatchInfo GetItem(int aIndex)
	{
		RecentMatchInfo lInfo = null;

		// An index at or past the current size logs an error and returns null instead of throwing.
		if(aIndex >= iRecentMatches.Size())
			Log.e(TAG, "Index out of bounds");
		else
		{
			lInfo = iRecentMatches.Get(aIndex);
		}
		return lInfo;
	}

	public void RemoveAllRecentMatches()
	{
		iRecentMatches.RemoveAll();
	}
}
