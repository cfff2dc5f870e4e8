/*
 * Keeps an ordered list of cricket match models, tracks the current one and drives periodic
 * refreshes. A refresh goes through refreshContent into a ProfileCache, whose reply comes back to
 * onResult through IndexListener. A fixture load goes through startLoading into a FixtureLoader,
 * whose reply reaches MatchLoadListener. Both paths merge models with addOrReplaceMatch, make the
 * first entry current if none is set, report counts to the MatchListCallback and re-arm the
 * repeating timer when auto-refresh is on. setUiCallback must be called before any refresh or
 * load, because those paths call uiCallback without a null check.
 */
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

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

public final class LiveMatchHandler
    implements IndexListener
{

    int refreshRate;
    /**
     * Ordered models; previous/next navigation moves by index here. addOrReplaceMatch keeps one
     * entry per innings number.
     */
    Vector matches;
    ProfileCache matchCache;
    /**
     * Set by pause and cleared by resume; while true, onResult leaves the list, the UI counts and
     * the timer untouched.
     */
    boolean stopped;
    TickListener refreshListener;
    RepeatingTimer refreshTimer;
    MatchListCallback uiCallback;
    /**
     * Either null or an element of matches, because navigation finds its position with indexOf.
     */
    MatchModel currentMatch;
    /**
     * True from the start of a cache refresh until onResult; a refresh requested meanwhile is
     * dropped.
     */
    boolean busy;
    /**
     * Non-null from startLoading until a failed or empty fixture reply or the next successful
     * refresh result. While it is set, startLoading does nothing and the next refresh result
     * replaces the whole list instead of merging into it.
     */
    FixtureLoader matchLoader;
    /**
     * Stamp that isInactive measures from; set at construction, reset and resetInactivityTime.
     */
    long lastActivityTime;
    
    /**
     * Points at the most recently constructed handler.
     */
    public static LiveMatchHandler instance = null;
    public LiveMatchHandler()
    {
        busy = false;
        lastActivityTime = 0L;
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
     * Builds text such as "22nd Mar, Friday": the day with an ordinal suffix, then the short month
     * name, then the full weekday name. It returns "" when the match or its start date is null.
     */
    public static String formatMatchDate(MatchModel match)
    {
        GregorianCalendar calendar;
        String date;
        String dayName;
        String monthName;
        int day;
        int month;
        int dayOfWeek;
        if(match == null || match.getStartDate() == null || match.getStartDate().equals("null"))
            return "";
        calendar = new GregorianCalendar();
        calendar.clear();
        calendar.setTime(match.getStartDate());
        new String();
        day = calendar.get(Calendar.DAY_OF_MONTH);
        new String();
        dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        new String();
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the default case
        // covers 7.
        switch(dayOfWeek)
        {
        case 1:
            dayName = "Sunday";
            break;
        case 2:
            dayName = "Monday";
            break;
        case 3:
            dayName = "Tuesday";
            break;
        case 4:
            dayName = "Wednesday";
            break;
        case 5:
            dayName = "Thursday";
            break;
        case 6:
            dayName = "Friday";
            break;
        default:
            dayName = "Saturday";
            break;
        }
        new String();
        month = calendar.get(Calendar.MONTH);
        new String();
        // Calendar.MONTH is zero-based (0 is January), so the default case covers 11.
        switch(month)
        {
        case 0:
            monthName = "Jan";
            break;
        case 1:
            monthName = "Feb";
            break;
        case 2:
            monthName = "Mar";
            break;
        case 3:
            monthName = "Apr";
            break;
        case 4:
            monthName = "May";
            break;
        case 5:
            monthName = "Jun";
            break;
        case 6:
            monthName = "Jul";
            break;
        case 7:
            monthName = "Aug";
            break;
        case 8:
            monthName = "Sep";
            break;
        case 9:
            monthName = "Oct";
            break;
        case 10:
            monthName = "Nov";
            break;
        default:
            monthName = "Dec";
            break;
        }
        new String();
        // Trace: day 22 gives 22 % 10 == 2 and is not 12, so "22nd"; day 12 fails that test and 12
        // % 10 is not 3, so "12th".
        date = (new StringBuilder()).append("").append(day).toString();
        // Ordinal suffix of the day; 11th, 12th and 13th take "th"
        if(1 == day % 10 && 11 != day && 111 != day)
            date = (new StringBuilder()).append(date).append("st").toString();
        else
        if(2 == day % 10 && 12 != day)
            date = (new StringBuilder()).append(date).append("nd").toString();
        else
        if(3 == day % 10 && 13 != day)
            date = (new StringBuilder()).append(date).append("rd").toString();
        else
            date = (new StringBuilder()).append(date).append("th").toString();
        date = (new StringBuilder()).append(date).append(" ").append(monthName).toString();
        date = (new StringBuilder()).append(date).append(", ").toString();
        date = (new StringBuilder()).append(date).append(dayName).toString();
        return date;
    }

    /**
     * Builds "TeamA vs TeamB - format". An absent team shows as the text "null", because
     * StringBuilder appends a null reference that way. scoreInfo must be non-null; offset 0 adds
     * ODI, 1 adds Test, 2 adds Twenty 20, and other values add nothing after the dash.
     */
    public static String formatMatchTitle(MatchModel match)
    {
        String title;
        String teamA;
        String teamB;
        Index scoreInfo;
        String info;
        if(match == null)
            return "";
        teamA = null;
        teamB = null;
        if(match.getTeamA() != null)
            teamA = match.getTeamA().GetTeamName();
        if(match.getTeamB() != null)
            teamB = match.getTeamB().GetTeamName();
        scoreInfo = match.getScoreInfo();
        info = match.getInfo();
        title = new String();
        title = (new StringBuilder()).append(title).append(teamA).toString();
        title = (new StringBuilder()).append(title).append(" vs ").toString();
        title = (new StringBuilder()).append(title).append(teamB).toString();
        title = (new StringBuilder()).append(title).append(" - ").toString();
        switch(scoreInfo.offset)
        {
        case 0:
            title = (new StringBuilder()).append(title).append("ODI").toString();
            break;
        case 1:
            // The literal string "null" counts as no info, so only "Test " is appended.
            if(info != null && !"null".equals(info))
            {
                title = (new StringBuilder()).append(title).append("Test ").toString();
                title = (new StringBuilder()).append(title).append(info).toString();
            } else
            {
                title = (new StringBuilder()).append(title).append("Test ").toString();
            }
            break;
        case 2:
            title = (new StringBuilder()).append(title).append("Twenty 20").toString();
            break;
        default:
            break;
        }
        return title;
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
            // The cache replies through onResult, which clears busy and may reschedule the timer.
            matchCache.refresh();
        }
        refreshTimer.stop();
    }

    /**
     * Returns null past the end; a negative index reaches Vector.get and throws.
     */
    public final MatchModel getMatch(int i)
    {
        if(i <= matches.size() - 1)
            return (MatchModel)matches.get(i);
        else
            return null;

    }

    /**
     * Stops status updates on a live current match, steps one entry forward if there is one, and
     * starts updates on the resulting match if it is live. At the last entry the same match is
     * returned and its updates restart. With no current match, indexOf gives -1, so the first
     * entry is chosen, or null on an empty list.
     */
    public final MatchModel showNextMatch(MatchUpdateListener listener)
    {
        int currentIndex;
        if(currentMatch != null && currentMatch.isLive())
        {
            Log.d("LiveMatchUIHandler:getNextMatchContent", (new StringBuilder()).append("StopStatusChangeTimer").append(currentMatch.getInningsNumber()).append(currentMatch.getScoreInfo().offset).toString());
            ((LiveMatch)currentMatch).stopStatusUpdates();
        }
        currentIndex = matches.indexOf(currentMatch);
        if(currentIndex < matches.size() - 1)
            currentMatch = (MatchModel)matches.get(currentIndex + 1);
        if(currentMatch != null && currentMatch.isLive())
        {
            Log.d("LiveMatchUIHandler:getNextMatchContent", (new StringBuilder()).append("StartStatusChangeTimer ").append(currentMatch.getInningsNumber()).append(currentMatch.getScoreInfo().offset).toString());
            ((LiveMatch)currentMatch).startStatusUpdates(listener);
        }
        return currentMatch;
    }

    /**
     * status is the result status and matchCount the match count. Progress is hidden even while
     * paused, but results are ignored then.
     */
    @Override
    public final void onResult(int status, int matchCount)
    {
        uiCallback.hideProgress();
        boolean loaded = false;
        Log.d("TESTCRICKET", (new StringBuilder()).append("no. of matches available : ").append(matchCount).append(" : ").append(ProfileCache.getInstance().getKeys().size()).toString());
        busy = false;
        if(!stopped)
        {
            if(matchCount != 0 && status == 200)
            {
                // After a fixture load, the first successful refresh discards the fixture list and
                // the current match. The refreshed models then replace them instead of merging.
                if(matchLoader != null && matchCount != 0)
                {                
                    matches.removeAllElements();
                    matchLoader = null;
                    currentMatch = null;
                    loaded = true;
                }
                for(int k = 0; k < matchCount; k++)
                {
                    // Pulls matchCount models from the cache; null ones are skipped.
                    LiveMatch livematch = matchCache.getModel();               
                    if(livematch != null)
                    {                    
                        addOrReplaceMatch(livematch);
                    }
                    // Set even when the model was null, so any positive count reports
                    // matches.size() below.
                    loaded = true;
                }

                // Keeps the user's selection across refreshes; only an unset current match falls
                // back to the first entry.
                if(currentMatch == null && matchCount != 0 && matches.size() != 0)
                    currentMatch = (LiveMatch)matches.get(0);
                if(loaded)
                {                
                    uiCallback.onMatchesLoaded(status, matches.size());
                } else
                {                
                    uiCallback.onMatchesLoaded(status, 0);
                }
                ObjectCache.getInstance();
                // Only successful results re-arm the timer. After a failed status it stays stopped
                // by refreshContent until resume, reset or a fixture reply schedules it.
                if(YahooCricketSettings.Instance().AutoRefresh().autoRefresh)
                {
                    ObjectCache.getInstance();
                    refreshTimer.scheduleDelayed(YahooCricketSettings.Instance().RefreshRateInMillisecs());
                }
            } else
            {
                // A successful but empty result still re-arms the timer, while every failure only
                // reports zero matches.
                if(matchCount == 0 && status == 200)
                {
                    ObjectCache.getInstance();
                    if(YahooCricketSettings.Instance().AutoRefresh().autoRefresh)
                    {
                        ObjectCache.getInstance();
                        refreshTimer.scheduleDelayed(YahooCricketSettings.Instance().RefreshRateInMillisecs());
                    }
                }
                uiCallback.onMatchesLoaded(status, 0);
            }
        }
    }

    public final void setUiCallback(MatchListCallback callback)
    {
        uiCallback = callback;
    }

    /**
     * True once six hours (21600000 ms) have passed since the last stamp. The difference is made
     * positive, so a clock moved back by six hours or more also counts.
     */
    public final boolean isInactive()
    {
        long elapsed = System.currentTimeMillis() - lastActivityTime;
        if(elapsed < 0)
            elapsed = -elapsed;
        return elapsed >= 21600000;
    }

    /**
     * Mirror of showNextMatch, stepping back one entry. At the first entry, or with no current
     * match (index -1), the current match is unchanged.
     */
    public final MatchModel showPreviousMatch(MatchUpdateListener listener)
    {
        int currentIndex;
        if(currentMatch != null && currentMatch.isLive())
        {
            Log.d("LiveMatchUIHandler:getPreviousMatchContent", (new StringBuilder()).append("StopStatusChangeTimer ").append(currentMatch.getInningsNumber()).append(currentMatch.getScoreInfo().offset).toString());
            ((LiveMatch)currentMatch).stopStatusUpdates();
        }
        currentIndex = matches.indexOf(currentMatch);
        if(currentIndex > 0)
            currentMatch = (MatchModel)matches.get(currentIndex - 1);
        if(currentMatch != null && currentMatch.isLive())
        {
            Log.d("LiveMatchUIHandler:getPreviousMatchContent", (new StringBuilder()).append("StartStatusChangeTimer ").append(currentMatch.getInningsNumber()).append(currentMatch.getScoreInfo().offset).toString());
            ((LiveMatch)currentMatch).startStatusUpdates(listener);
        }
        return currentMatch;
    }

    public final void resetInactivityTime()
    {
        Log.d("LiveMatchUIHandler", "ResetInactivityTime");
        lastActivityTime = System.currentTimeMillis();
    }

    /**
     * Drops all models, the selection and the loader, then asks for a fresh refresh. That refresh
     * is skipped if one is already running, but the timer is stopped either way.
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
     * Innings number identifies a match. With entries for innings 3, 5 and 7, adding innings 5
     * replaces position 1 in place, while innings 9 is appended. If the replaced entry was
     * current, its status updates stop and the new model becomes current; updates are not started
     * on it here.
     */
    final void addOrReplaceMatch(MatchModel match)
    {
        int position = -1;
        for(int j = 0; j < matches.size(); j++)
        {
            if(((MatchModel)matches.get(j)).getInningsNumber() != match.getInningsNumber())
                continue;
            position = j;
            break;
        }

        if(position != -1)
        {
            if(matches.indexOf(currentMatch) == position)
            {
                if(currentMatch != null && currentMatch.isLive())
                    ((LiveMatch)currentMatch).stopStatusUpdates();
                currentMatch = match;
            }
            matches.remove(position);
            matches.add(position, match);
        } else
        {
            matches.add(match);
        }
    }

    /**
     * Refreshes at once instead of waiting for the next tick.
     */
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
     * Cancels the pending tick; resume restarts the cycle through refreshContent.
     */
    public final void pause()
    {
        stopped = true;
        refreshTimer.cancelTimer();
    }

    /**
     * Returns the field itself, so callers see later changes and their edits change the handler's
     * list.
     */
    public final Vector getMatches()
    {
        return matches;
    }

    /**
     * While a loader exists, this does nothing. Otherwise it stops updates on a live current
     * match, clears the selection and shows progress before a new FixtureLoader replies through
     * MatchLoadListener.
     */
    public final void startLoading()
    {
        if(matchLoader == null)
        {
            matchLoader = new FixtureLoader();
            new Date().setDate(1);
            if(currentMatch != null && currentMatch.isLive())
                ((LiveMatch)currentMatch).stopStatusUpdates();
            currentMatch = null;
            MatchLoadListener matchloadlistener = new MatchLoadListener(this);
            uiCallback.showProgress();
            matchLoader.loadFixtures(matchloadlistener);
        }
    }
}
