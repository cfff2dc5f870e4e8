package com.yahoo.cricket.cache;

import android.util.Log;

import com.yahoo.cricket.data.Index;
import com.yahoo.cricket.database.FixtureLoader;
import com.yahoo.cricket.database.IndexListener;
import com.yahoo.cricket.database.ProfileCache;
import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.engine.YahooCricketSettings;
import com.yahoo.cricket.image.RepeatingTimer;
import com.yahoo.cricket.image.TickListener;
import com.yahoo.cricket.modelimpl.LiveMatch;
import com.yahoo.cricket.modelimpl.MatchModel;
import com.yahoo.cricket.modelimpl.MatchUpdateListener;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * Holds the match list and current match, refreshed from the profile cache on a repeating timer.
 */
public final class LiveMatchHandler
    implements IndexListener
{

    int refreshRate;
    Vector matches;
    ProfileCache matchCache;
    boolean stopped;
    TickListener refreshListener;
    RepeatingTimer refreshTimer;
    MatchListCallback uiCallback;
    MatchModel currentMatch;
    boolean busy;
    FixtureLoader matchLoader;
    long lastActivityTime;
    
    public static LiveMatchHandler instance = null;
    public LiveMatchHandler()
    {
        busy = false;
        lastActivityTime = 0L;
        // The last constructed handler replaces the static instance.
        LiveMatchHandler.instance = this;
        ObjectCache.getInstance();
        refreshRate = YahooCricketSettings.Instance().RefreshRateInMillisecs();
        matches = new Vector();
        matchCache = new ProfileCache();
        matchCache.setListener(this);
        refreshListener = new RefreshTimerListener(this);
        refreshTimer = new RepeatingTimer(refreshListener);        
        lastActivityTime = System.currentTimeMillis();
    }

    /**
     * Formats the start date as day, month, weekday: day 22, month index 2 and day-of-week 3 give
     * "22nd Mar, Tuesday". A null model or date gives "".
     */
    public static String formatMatchDate(MatchModel matchmodel)
    {
        GregorianCalendar gregoriancalendar;
        String s;
        String s2;
        String s3;
        int j;
        int k;
        int l;
        if(matchmodel == null || matchmodel.getStartDate() == null || matchmodel.getStartDate().equals("null"))
            return "";
        gregoriancalendar = new GregorianCalendar();
        gregoriancalendar.clear();
        gregoriancalendar.setTime(matchmodel.getStartDate());
        new String();
        // Calendar fields 5, 7 and 2 are day of month, day of week (1 is Sunday) and zero-based
        // month.
        j = gregoriancalendar.get(5);
        new String();
        l = gregoriancalendar.get(7);
        new String();
        switch(l)
        {
        case 1:
            s2 = "Sunday";
            break;
        case 2:
            s2 = "Monday";
            break;
        case 3:
            s2 = "Tuesday";
            break;
        case 4:
            s2 = "Wednesday";
            break;
        case 5:
            s2 = "Thursday";
            break;
        case 6:
            s2 = "Friday";
            break;
        default:
            s2 = "Saturday";
            break;
        }
        new String();
        k = gregoriancalendar.get(2);
        new String();
        switch(k)
        {
        case 0:
            s3 = "Jan";
            break;
        case 1:
            s3 = "Feb";
            break;
        case 2:
            s3 = "Mar";
            break;
        case 3:
            s3 = "Apr";
            break;
        case 4:
            s3 = "May";
            break;
        case 5:
            s3 = "Jun";
            break;
        case 6:
            s3 = "Jul";
            break;
        case 7:
            s3 = "Aug";
            break;
        case 8:
            s3 = "Sep";
            break;
        case 9:
            s3 = "Oct";
            break;
        case 10:
            s3 = "Nov";
            break;
        default:
            s3 = "Dec";
            break;
        }
        new String();
        s = (new StringBuilder()).append("").append(j).toString();
        // Ordinal suffix of the day; 11th, 12th and 13th take "th"
        if(1 == j % 10 && 11 != j && 111 != j)
            s = (new StringBuilder()).append(s).append("st").toString();
        else
        if(2 == j % 10 && 12 != j)
            s = (new StringBuilder()).append(s).append("nd").toString();
        else
        if(3 == j % 10 && 13 != j)
            s = (new StringBuilder()).append(s).append("rd").toString();
        else
            s = (new StringBuilder()).append(s).append("th").toString();
        s = (new StringBuilder()).append(s).append(" ").append(s3).toString();
        s = (new StringBuilder()).append(s).append(", ").toString();
        s = (new StringBuilder()).append(s).append(s2).toString();
        return s;
    }

    /**
     * Builds "TeamA vs TeamB - type". A missing team prints as "null" through StringBuilder;
     * getScoreInfo must not be null.
     */
    public static String formatMatchTitle(MatchModel matchmodel)
    {
        String s;
        String s1;
        String s2;
        Index index;
        String s3;
        if(matchmodel == null)
            return "";
        s1 = null;
        s2 = null;
        if(matchmodel.getTeamA() != null)
            s1 = matchmodel.getTeamA().GetTeamName();
        if(matchmodel.getTeamB() != null)
            s2 = matchmodel.getTeamB().GetTeamName();
        index = matchmodel.getScoreInfo();
        s3 = matchmodel.getInfo();
        s = new String();
        s = (new StringBuilder()).append(s).append(s1).toString();
        s = (new StringBuilder()).append(s).append(" vs ").toString();
        s = (new StringBuilder()).append(s).append(s2).toString();
        s = (new StringBuilder()).append(s).append(" - ").toString();
        // Offsets 0, 1 and 2 pick ODI, Test (plus info when present and not the text "null") and
        // Twenty 20; any other value leaves the trailing " - ".
        switch(index.offset)
        {
        case 0:
            s = (new StringBuilder()).append(s).append("ODI").toString();
            break;
        case 1:
            if(s3 != null && !"null".equals(s3))
            {
                s = (new StringBuilder()).append(s).append("Test ").toString();
                s = (new StringBuilder()).append(s).append(s3).toString();
            } else
            {
                s = (new StringBuilder()).append(s).append("Test ").toString();
            }
            break;
        case 2:
            s = (new StringBuilder()).append(s).append("Twenty 20").toString();
            break;
        default:
            break;
        }
        return s;
    }

    /**
     * Skipped while busy. The timer is stopped here, also when skipped, and rescheduled from
     * onIndexLoaded after a result.
     */
    final void refreshContent()
    {
        if(!busy)
        {
            busy = true;
            uiCallback.showProgress();
            matchCache.refresh();
        }
        refreshTimer.stop();
    }

    /**
     * Returns null past the end of the list.
     */
    public final MatchModel getMatch(int i)
    {
        if(i <= matches.size() - 1)
            return (MatchModel)matches.get(i);
        else
            return null;

    }

    /**
     * Stops status updates on the old live match and starts them on the new one. At the last match
     * it stays put; if the current match is not in the list, index -1 moves to the first.
     */
    public final MatchModel showNextMatch(MatchUpdateListener matchupdatelistener)
    {
        int i;
        if(currentMatch != null && currentMatch.isLive())
        {
            Log.d("LiveMatchUIHandler:getNextMatchContent", (new StringBuilder()).append("StopStatusChangeTimer").append(currentMatch.getInningsNumber()).append(currentMatch.getScoreInfo().offset).toString());
            ((LiveMatch)currentMatch).stopStatusUpdates();
        }
        i = matches.indexOf(currentMatch);
        if(i < matches.size() - 1)
            currentMatch = (MatchModel)matches.get(i + 1);
        if(currentMatch != null && currentMatch.isLive())
        {
            Log.d("LiveMatchUIHandler:getNextMatchContent", (new StringBuilder()).append("StartStatusChangeTimer ").append(currentMatch.getInningsNumber()).append(currentMatch.getScoreInfo().offset).toString());
            ((LiveMatch)currentMatch).startStatusUpdates(matchupdatelistener);
        }
        return currentMatch;
    }

    /**
     * i is the result status and j the match count. Progress is hidden even while paused, but
     * results are ignored then.
     */
    @Override
    public final void onResult(int i, int j)
    {
        uiCallback.hideProgress();
        boolean flag = false;
        Log.d("TESTCRICKET", (new StringBuilder()).append("no. of matches available : ").append(j).append(" : ").append(ProfileCache.getInstance().getKeys().size()).toString());
        busy = false;
        if(!stopped)
        {
            if(j != 0 && i == 200)
            {
                // A pending fixture load is superseded: its list and current match are dropped.
                if(matchLoader != null && j != 0)
                {                
                    matches.removeAllElements();
                    matchLoader = null;
                    currentMatch = null;
                    flag = true;
                }
                for(int k = 0; k < j; k++)
                {
                    // Pulls j models from the cache; null ones are skipped.
                    LiveMatch livematch = matchCache.getModel();               
                    if(livematch != null)
                    {                    
                        addOrReplaceMatch(livematch);
                    }
                    flag = true;
                }

                if(currentMatch == null && j != 0 && matches.size() != 0)
                    currentMatch = (LiveMatch)matches.get(0);
                if(flag)
                {                
                    uiCallback.onMatchesLoaded(i, matches.size());
                } else
                {                
                    uiCallback.onMatchesLoaded(i, 0);
                }
                ObjectCache.getInstance();
                if(YahooCricketSettings.Instance().AutoRefresh().autoRefresh)
                {
                    ObjectCache.getInstance();
                    refreshTimer.scheduleDelayed(YahooCricketSettings.Instance().RefreshRateInMillisecs());
                }
            } else
            {
                // An empty 200 result still reschedules the timer; any other status does not.
                if(j == 0 && i == 200)
                {
                    ObjectCache.getInstance();
                    if(YahooCricketSettings.Instance().AutoRefresh().autoRefresh)
                    {
                        ObjectCache.getInstance();
                        refreshTimer.scheduleDelayed(YahooCricketSettings.Instance().RefreshRateInMillisecs());
                    }
                }
                uiCallback.onMatchesLoaded(i, 0);
            }
        }
    }

    public final void setUiCallback(MatchListCallback matchlistcallback)
    {
        uiCallback = matchlistcallback;
    }

    /**
     * True once 21600000 ms, six hours, have passed since the last activity time; the difference
     * is made absolute so a clock set back also counts.
     */
    public final boolean isInactive()
    {
        long i = System.currentTimeMillis() - lastActivityTime;
        if(i < 0)
            i = -i;
        return i >= 21600000;
    }

    /**
     * Mirror of showNextMatch; at the first match, or when the current one is not in the list, it
     * stays.
     */
    public final MatchModel showPreviousMatch(MatchUpdateListener matchupdatelistener)
    {
        int i;
        if(currentMatch != null && currentMatch.isLive())
        {
            Log.d("LiveMatchUIHandler:getPreviousMatchContent", (new StringBuilder()).append("StopStatusChangeTimer ").append(currentMatch.getInningsNumber()).append(currentMatch.getScoreInfo().offset).toString());
            ((LiveMatch)currentMatch).stopStatusUpdates();
        }
        i = matches.indexOf(currentMatch);
        if(i > 0)
            currentMatch = (MatchModel)matches.get(i - 1);
        if(currentMatch != null && currentMatch.isLive())
        {
            Log.d("LiveMatchUIHandler:getPreviousMatchContent", (new StringBuilder()).append("StartStatusChangeTimer ").append(currentMatch.getInningsNumber()).append(currentMatch.getScoreInfo().offset).toString());
            ((LiveMatch)currentMatch).startStatusUpdates(matchupdatelistener);
        }
        return currentMatch;
    }

    public final void resetInactivityTime()
    {
        Log.d("LiveMatchUIHandler", "ResetInactivityTime");
        lastActivityTime = System.currentTimeMillis();
    }

    /**
     * Clears the list and loader, then refreshes at once.
     */
    public final void reset()
    {
        lastActivityTime = System.currentTimeMillis();
        currentMatch = null;
        matches.clear();
        matchLoader = null;
        refreshContent();
    }

    /**
     * Matches are keyed by getInningsNumber. An existing one is replaced at the same position; if
     * it was current, the old one's status updates stop and the new one becomes current without
     * starting them. Otherwise it is appended.
     */
    final void addOrReplaceMatch(MatchModel matchmodel)
    {
        int i = -1;
        for(int j = 0; j < matches.size(); j++)
        {
            if(((MatchModel)matches.get(j)).getInningsNumber() != matchmodel.getInningsNumber())
                continue;
            i = j;
            break;
        }

        if(i != -1)
        {
            if(matches.indexOf(currentMatch) == i)
            {
                if(currentMatch != null && currentMatch.isLive())
                    ((LiveMatch)currentMatch).stopStatusUpdates();
                currentMatch = matchmodel;
            }
            matches.remove(i);
            matches.add(i, matchmodel);
        } else
        {
            matches.add(matchmodel);
        }
    }

    public final void resume()
    {
        stopped = false;
        refreshContent();
    }

    public final MatchModel getCurrentMatch()
    {
        return currentMatch;
    }

    /**
     * onIndexLoaded ignores results while stopped.
     */
    public final void pause()
    {
        stopped = true;
        refreshTimer.cancelTimer();
    }

    /**
     * Returns the handler's own vector, not a copy.
     */
    public final Vector getMatches()
    {
        return matches;
    }

    /**
     * Only one fixture load runs while matchLoader is set; it is cleared on failure in
     * MatchLoadListener or by a successful non-empty index result.
     */
    public final void startLoading()
    {
        if(matchLoader == null)
        {
            matchLoader = new FixtureLoader();
            new Date().setDate(1);
            // The current match is dropped and its status updates stopped; MatchLoadListener picks
            // a new one.
            if(currentMatch != null && currentMatch.isLive())
                ((LiveMatch)currentMatch).stopStatusUpdates();
            currentMatch = null;
            MatchLoadListener matchloadlistener = new MatchLoadListener(this);
            uiCallback.showProgress();
            matchLoader.loadFixtures(matchloadlistener);
        }
    }
}
