/*
 * Receives the fixture reply started by LiveMatchHandler.startLoading, with status i and fixture
 * count j, and rebuilds the handler's list from it. A failure or empty range drops the loader and
 * reports zero. Otherwise it merges fixtures, makes the first current if none is and reports the
 * list size. It also arms the refresh timer when the timer is idle and auto-refresh is on.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.database.FixtureRangeCallback;
import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.engine.YahooCricketSettings;
import com.yahoo.cricket.modelimpl.LiveMatchInfo;

final class MatchLoadListener
    implements FixtureRangeCallback
{

    final LiveMatchHandler owner;

    MatchLoadListener(LiveMatchHandler livematchhandler)
    {
        super();
        owner = livematchhandler;
    }

    @Override
    public final void onFixtureRange(int i, int j)
    {
        owner.uiCallback.hideProgress();
        // The list is cleared before the status check, so even a failed reply leaves it empty.
        owner.matches.clear();
        if(j == 0 || i != 200)
        {
            owner.matchLoader = null;
            owner.uiCallback.onMatchesUpdated(i, 0);
            return;
        }
        // Pulls at most five fixtures whatever j is, skipping null ones.
        for(int k = 0; k < 5; k++)
            if(owner.matchLoader != null)
            {
                LiveMatchInfo livematchinfo = owner.matchLoader.getFixtures();
                if(livematchinfo != null)
                    owner.addOrReplaceMatch(livematchinfo);
            }

        if(owner.currentMatch == null && j != 0 && owner.matches.size() != 0)
            owner.currentMatch = (LiveMatchInfo)owner.matches.get(0);
        owner.uiCallback.onMatchesUpdated(i, owner.matches.size());
        if(owner.refreshTimer != null && !owner.refreshTimer.isRunning())
        {
            ObjectCache.getInstance();
            if(YahooCricketSettings.Instance().AutoRefresh().autoRefresh)
            {
                ObjectCache.getInstance();
                owner.refreshTimer.scheduleDelayed(YahooCricketSettings.Instance().RefreshRateInMillisecs());
            }
        }
    }
}
