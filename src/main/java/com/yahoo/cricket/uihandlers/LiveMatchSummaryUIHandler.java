/*
 * Drives a live match summary screen: it refreshes a LiveMatchInfo to its full scorecard, repeats
 * that on a NowOnTimer, runs ball commentary through FullCommentaryHandler and passes every match
 * event to a LiveMatchSummaryUILayoutListener. The constructor starts the first refresh. When it
 * completes, the timer is restarted (on status 200 only), this object registers itself as the
 * match listener and commentary starts. Each timer tick calls RefreshMatchInfo, whose completion
 * either starts the commentary or refreshes it. The flags iRefreshGiven, refreshFlag,
 * CommentaryStarted, iAutoRefresh, CommentaryRefresh and iFetchCanceled are shared by these
 * callbacks. mTimer is only built by CreateTimer or StartTimer, yet refresh completions and
 * RefreshMatchInfo dereference it.
 */
package com.yahoo.cricket.uihandlers;

import com.yahoo.cricket.engine.YahooCricketEngine;
import com.yahoo.cricket.model.BattingTeam;
import com.yahoo.cricket.model.CommentaryItem;
import com.yahoo.cricket.model.LiveMatch;
import com.yahoo.cricket.model.MatchInnings;
import com.yahoo.cricket.model.YahooCricketEngineModel;
import com.yahoo.cricket.modelimpl.BatsmanDetails;
import com.yahoo.cricket.modelimpl.LiveMatchInfo;
import com.yahoo.cricket.modelimpl.MatchInfo;
import com.yahoo.cricket.ui.LiveMatchSummaryUILayoutListener;
import com.yahoo.cricket.utils.NowOnTimer;
import com.yahoo.cricket.utils.Utils;

import java.util.Vector;

public class LiveMatchSummaryUIHandler implements LiveMatch.StatusChangeListner, LiveMatch.TossInfoListner, LiveMatch.ResultInfoListner, LiveMatch.InningsChangeListner, MatchInnings.ScoreUpdateListner, BattingTeam.FallOfWicketListner, BattingTeam.PartnershipUpdateListner, BattingTeam.NewBatsmenListner{
	LiveMatchInfo iMatchInfo;
	private LiveMatchSummaryUILayoutListener iObserver;
	private FullCommentaryHandler.BaseInningsCommentary iCommentaryHandler;
	/**
	 * Periodic refresh timer; it is null until CreateTimer runs, and StartTimer creates it on its
	 * first call.
	 */
	private NowOnTimer mTimer;
	int iCurrentOverNum;	
	Vector<CommentaryItem> iCurrentOvercommentary;
	Vector<Object> iOverCommentaryVector;
	int iNewBallsAdded;
	/**
	 * Set by CancelFetch and CancelTimer and cleared by StartTimer; while set, completions neither
	 * restart the timer nor deliver refreshed over commentary.
	 */
	boolean iFetchCanceled;
	/**
	 * Becomes true once commentary has delivered its first update, which lets RefreshCommentary
	 * ask for an incremental RefreshThisOver instead of rebuilding the handler.
	 */
	private boolean iAutoRefresh;
	int iCurrentCommentaryItem;
	int iCurrentCommentaryItemCount;
	int iCurrentCommentaryVectorCount;
    /**
     * Raised once by onResume and once by each refresh completion after commentary has started.
     * While it equals 1, RefreshCommentary does nothing and RefreshMatchInfo runs only if no
     * refresh is pending.
     */
    int refreshFlag = 0;
    final int MAX_OVER_TO_STORE = 6;
    /**
     * False while a RefreshThisOver request is pending; a later RefreshCommentary call that finds
     * it false rebuilds the commentary instead of queuing a second request.
     */
    boolean CommentaryRefresh = true;
    /**
     * True while a RefreshToFullScorecard request issued by this class is pending.
     */
    boolean iRefreshGiven = false;
    boolean CommentaryStarted = false;


	public LiveMatchSummaryUIHandler(MatchInfo aInfo, LiveMatchSummaryUILayoutListener uiHandle, int matchId) {		
		// For a missing or non-live MatchInfo, nothing is set up, so iMatchInfo and iObserver stay
		// null.
		if(aInfo != null && aInfo.IsLiveMatch())
		{
			iMatchInfo = (LiveMatchInfo)aInfo;
			iObserver = uiHandle;
			iAutoRefresh = false;
			iObserver.ShowProgress();
			iRefreshGiven = true;
			MatchInfo.RefreshCompleteListener lMatchSwitchHandler = new MatchInfo.RefreshCompleteListener() {
                public void OnRefreshComplete(int aError) {                	
	                // Only status 200 counts as success; otherwise the listeners are still
	                // registered and commentary still starts, but the timer is not rescheduled.
	                if(aError == 200 && !iFetchCanceled)
	                {
	                	mTimer.Start(YahooCricketEngine.GetEngineInstance().Settings().RefreshRateInMillisecs());
	                }
	                setLiveMatchListners();
	                iRefreshGiven = false;
					iObserver.HideProgress();
					StartCommentary();
                    CommentaryStarted = true;
	            }
			};
			iMatchInfo.RefreshToFullScorecard(lMatchSwitchHandler);
		}
	}


    public void onResume()
    {
    	// Starting at 0, the first resume makes refreshFlag 1. If the constructor's refresh is
    	// still pending, RefreshMatchInfo below is then skipped.
    	refreshFlag++;
        RefreshMatchInfo();
        // StartTimer also clears the cancel flag that onPause set, so later completions restart
        // the timer again.
        StartTimer();
        setLiveMatchListners();
    }
    
    public void onPause()
    {
        CancelTimer();
        // With auto-refresh off, the next RefreshCommentary rebuilds the commentary handler rather
        // than refreshing the current over.
        OffAutoRefreshForCommentary();
        // Clearing this lets the RefreshMatchInfo in onResume go ahead even if a refresh was
        // pending at pause time.
        iRefreshGiven = false;
    }
    


	
	//Timer
	
	public void CreateTimer()
	{
		NowOnTimer.NowOnTimerEventListener lTimerEventListener = new NowOnTimer.NowOnTimerEventListener() {
			public void OnTimerComplete(int aError) {
				RefreshMatchInfo();			}
		};
		// The listener calls RefreshMatchInfo when the timer fires, so each tick triggers one
		// scorecard fetch.
		mTimer = new NowOnTimer(lTimerEventListener);
	}
	
	public void RefreshMatchInfo()
	{
        // Example: with refreshFlag at 1 and a refresh pending, the call is skipped. At 0 or 2, a
        // new refresh is issued even while another is pending.
        if ( !iRefreshGiven || refreshFlag  != 1 ) {
    		
    		if(CommentaryStarted == false)
    			iMatchInfo.setRefreshStatus(false);
    		
            iRefreshGiven = true;
    	    MatchInfo.RefreshCompleteListener lRefreshListener = new MatchInfo.RefreshCompleteListener() {
                public void OnRefreshComplete(int aError) {
                    iObserver.HideProgress();
                    iObserver.OnRefresh(aError);
                    // On cancel or error the timer is left stopped, so periodic refresh ends until
                    // StartTimer is called.
                    if(iFetchCanceled || aError != 200)
                    {
                    } else {
                        mTimer.Start(YahooCricketEngine.GetEngineInstance().Settings().RefreshRateInMillisecs());
                    }
                    iRefreshGiven = false;
                    // The first successful or failed completion starts commentary; every later one
                    // bumps refreshFlag past 1 so that RefreshCommentary is allowed to act.
                    if(CommentaryStarted == false) {
                        StartCommentary();
                        CommentaryStarted = true;
                    }else {                    	
    	                refreshFlag++;
                	    RefreshCommentary();
                	}
                }
    	    };
    	    iObserver.ShowProgress();
    	    // The timer is stopped during the fetch and is only started again by a completion with
    	    // status 200, so ticks cannot overlap a pending refresh.
    	    if(mTimer.IsTimerRunning())
    	    	mTimer.Stop();
    	    iMatchInfo.RefreshToFullScorecard(lRefreshListener);		
        }
	}
	
	public void RefreshCommentary()
	{
        if ( refreshFlag  != 1 ) {
    		// Without a handler, or before the first commentary update has arrived, a full restart
    		// for the current innings is the only path.
    		if(iAutoRefresh == false || iCommentaryHandler == null)
    		{
    			RestartCommentary();
    		}else{
    			if(CommentaryRefresh == false) {
    				RestartCommentary();
    				CommentaryRefresh = true;
    			}else {
    			    FullCommentaryHandler.OverCommentaryListener lOverListener = new FullCommentaryHandler.OverCommentaryListener() {
    			        public void OverCommentaryUpdateAvailable(int aStatus, int aCount, int aOverCount) {
                            // After a cancel, the update is dropped and CommentaryRefresh stays
                            // false, so the next call rebuilds the commentary.
                            if(iFetchCanceled == false) {
                            	iObserver.RefreshOverCommentaryAvailable(aStatus, aCount, aOverCount);
                            	CommentaryRefresh = true;
                            }
                        }
                    };
        			CommentaryRefresh = false;
                    iCommentaryHandler.RefreshThisOver(lOverListener);
                }
    		}
        }
	}
	
	//Over commentary handler
	public FullCommentaryHandler.BaseInningsCommentary CommentaryHandler()
	{
		return iCommentaryHandler;
	}
	public void OffAutoRefreshForCommentary()
	{
		iAutoRefresh = false;
		if(iCommentaryHandler != null)
		iCommentaryHandler.OffAutoRefresh();
	}
	
	
	public void SetPartnershipUpdateListener(BattingTeam.PartnershipUpdateListner aListener)
	{
		// Batting team listeners hang off the current innings; with no innings yet, the listener
		// is not registered anywhere.
		if(iMatchInfo.CurInnings() != null)
			iMatchInfo.CurInnings().BattingTeam().SetPartnerShipUpdateListner(aListener);
	}
	
	public void SetFowListner(BattingTeam.FallOfWicketListner aListener)
	{
		if(iMatchInfo.CurInnings() != null)
			iMatchInfo.CurInnings().BattingTeam().SetFowListner(aListener);
	}
	
	public void SetNewBatsmanArrivedListner(BattingTeam.NewBatsmenListner aListener)
	{
		if(iMatchInfo.CurInnings() != null)
			iMatchInfo.CurInnings().BattingTeam().SetNewBatsmenListner(aListener);
	}
	
	/**
	 Score listener
	 */
	public void SetScoreListener(MatchInnings.ScoreUpdateListner aListner)
	{
		if(iMatchInfo.CurInnings() != null)
			iMatchInfo.CurInnings().SetScoreListener(aListner);
	}
	
	/**
	 Innings change listner
	 */
	public void SetInningsChangeListner(LiveMatch.InningsChangeListner aListner)
	{
		iMatchInfo.SetInningsChangeListner(aListner);
	}
	
	public void SetResultInfoListner(LiveMatch.ResultInfoListner aListener)
	{
		iMatchInfo.SetResultInfoListner(aListener);
	}
	
	public void SetStatusChangeListner(LiveMatch.StatusChangeListner aListner)
	{
		iMatchInfo.SetStatusChangeListner(aListner);
	}
	
	/**
	 * Unlike StartCommentary, this always builds a new InningsBallCommentary for the current
	 * innings number, discarding any existing handler. Status -1 tells the observer there is no
	 * innings to comment on.
	 */
	public void RestartCommentary()
	{
        if (null == iMatchInfo.CurInnings()) {
            iObserver.LatestOverCommentaryAvailable(-1, 0, 0);
        } else {
            iCommentaryHandler = new FullCommentaryHandler.InningsBallCommentary(iMatchInfo.MatchId(), iMatchInfo.CurInnings().InngsNum());
            iCommentaryHandler.StartCommentary(new FullCommentaryHandler.OverCommentaryListener() {
                public void OverCommentaryUpdateAvailable(int aStatus, int aCount, int aOverCount) {
                    // The first update switches RefreshCommentary to its incremental path.
                    iAutoRefresh = true;
                    iObserver.LatestOverCommentaryAvailable(aStatus, aCount, aOverCount);
                }
            });
        }
	}
	
	/**
	 * Reuses an existing handler and only creates one when none exists, so it continues the
	 * innings it was built for even if the innings has changed.
	 */
	public void StartCommentary()
	{		
		if(iCommentaryHandler == null)
		{
			if(iMatchInfo.CurInnings() == null)
			{
				iObserver.LatestOverCommentaryAvailable(-1, 0, 0);
				return;
			}
			iCommentaryHandler = new FullCommentaryHandler.InningsBallCommentary(iMatchInfo.MatchId(), iMatchInfo.CurInnings().InngsNum());			
		}
		//start the commentary... actually its continue commentary
		iCommentaryHandler.StartCommentary(new FullCommentaryHandler.OverCommentaryListener() {
            public void OverCommentaryUpdateAvailable(int aStatus, int aCount, int aOverCount) {
                iAutoRefresh = true;
                iObserver.LatestOverCommentaryAvailable(aStatus, aCount, aOverCount);
            }
        });
	}

    public void stopUpdates() {
        unSetMatchListners();
    }

    /**
     * The batting team and score listeners attach only if a current innings exists when this runs.
     */
    public void setLiveMatchListners() {
        iMatchInfo.SetStatusChangeListner(this);
        iMatchInfo.SetResultInfoListner(this);
        iMatchInfo.SetTossInfoListner(this);
        SetFowListner(this);
        SetPartnershipUpdateListener(this);
        SetNewBatsmanArrivedListner(this);
        SetScoreListener(this);
        SetInningsChangeListner(this);        
        SetResultInfoListner(this);
        SetStatusChangeListner(this);
    }

    public void unSetMatchListners() {

    }

    //UI helper functions
    public String getTeamsAndMatchType(String firstTeamName,String secondTeamName,YahooCricketEngineModel.EMatchFormat matchFormat,String dayOfMatch) {
        String teamsAndMatchType = new String();
        teamsAndMatchType = firstTeamName+" vs "+secondTeamName+" - "+matchFormat;
        // Only format code 1 gets the day appended. For example, team names A and B with
        // dayOfMatch "3" give "A vs B - <format> Day 3".
        if ( 1 == matchFormat.iFormat ) {
            teamsAndMatchType += " Day "+dayOfMatch;
        }
        return teamsAndMatchType;
 }
    
    /*
    UI GETTERS
    */
    
    public String GetMatchStatusForUI()
    {
    	return iMatchInfo.Status();
    }
    
    public String GetTitleData() {
    	final LiveMatchInfo aInfo = iMatchInfo;
    	String lString = aInfo.GetTeam1Info().GetTeamShortName() + " vs " + aInfo.GetTeam2Info().GetTeamShortName();
    	return lString;
    }
    
    public String GetMatchNumAndFormat() {
    	String lString = "" + iMatchInfo.GetMatchNumber();
    	// Same rule as getTeamsAndMatchType: the day of the match is added only for format code 1.
    	if(iMatchInfo.GetMatchFormat().iFormat == 1)
    	{
    		lString += " " + iMatchInfo.DayOfMatch();
    	}
    	return lString;
    }
    
    public String GetMatchLocation() {
    	String lLoc = iMatchInfo.GetLocation();
    	// The country is skipped when it is null or the literal text "null", so the result can be
    	// just the location.
    	if(iMatchInfo.GetCountry() != null && iMatchInfo.GetCountry().equals("null") == false)
    		lLoc += ", " + iMatchInfo.GetCountry();
    		
    	return lLoc;
    }
    
    public String GetTeam1Flag() {
    	return iMatchInfo.GetTeam1Info().GetFlagUrl();
    }
    
    public String GetTeam2Flag() {
    	return iMatchInfo.GetTeam2Info().GetFlagUrl();
    }
    
    public String GetToss() {
    	String lString = null;
    	// Returns null when no toss information has arrived yet.
    	if(iMatchInfo.TossInfo() != null) lString = getTossStatus(iMatchInfo.TossInfo());
    	return lString;
    }
    
    public LiveMatchInfo.ELiveMatchState GetMatchState() {
    	final LiveMatchInfo lInfo = iMatchInfo;
    	return lInfo.CurState();
    }
    
    public String GetPreviousInningInfo() {
    	String lPrvInningInfo = new String();
    	
    	
        // A one-innings match yields an empty string, while formats 0 and 2 with no first innings
        // yield null; callers must handle both.
        if(1 == iMatchInfo.TotalInnings())
        {
        	lPrvInningInfo = "";
        }else {
            switch ( iMatchInfo.GetMatchFormat().iFormat ) {
                case 0:
                case 2:
                            if ( null == iMatchInfo.Innings(1) ) {
                                lPrvInningInfo = null;
                            } else {
                                YahooCricketEngineModel.MatchScore lScore = iMatchInfo.Innings(1).InningsScore();
                                lPrvInningInfo = "1st Inng. " + lScore.iBattingTeamName + 
                                        " " + lScore.iScore + "/" + lScore.iWickets + " in " + lScore.iCurOverNum;
                                // Example: score 150, 3 wickets, over 20, ball 4, rate 7.2 gives
                                // "1st Inng. X 150/3 in 20.4 overs RR 7.2"; with ball 0 it reads
                                // "in 20 overs".
                                if ( 0 != lScore.iCurBallNum ) {
                                    lPrvInningInfo += "." + lScore.iCurBallNum ;
                                }
                                lPrvInningInfo += " overs RR " + lScore.iCurRR;

                            }
                            break;
                default:
                	//multi-innings match
                    lPrvInningInfo = "1st Inng.";
                    // The break when i is 1 ends the loop after its first pass, so only innings 1
                    // is appended here, with " Dec." if declared.
                    for(int i=1; i<3; i++)
                    {
                    	YahooCricketEngineModel.MatchScore lScore = iMatchInfo.Innings(i).InningsScore();
                    	lPrvInningInfo += " " + lScore.iBattingTeamName + " " + lScore.iScore + "/" + lScore.iWickets;
                    	if(lScore.isDeclared == true) lPrvInningInfo += " Dec.";
                    	
                    	if(1 == i) break;
                    }
                    // With four innings, innings 3 is reported as the "2nd Inng." entry, with
                    // follow-on and declaration marks.
                    if(4 == iMatchInfo.TotalInnings())
                    {
                    	YahooCricketEngineModel.MatchScore lScore = iMatchInfo.Innings(3).InningsScore();
                    	lPrvInningInfo += ", 2nd Inng. " + lScore.iBattingTeamName;
                    	if(lScore.isFollowOn == true) lPrvInningInfo += " Follow on";
                    	lPrvInningInfo += " " + lScore.iScore + "/" + lScore.iWickets;
                    	if(lScore.isDeclared == true) lPrvInningInfo += " Dec.";
                    }
                    break;
            }
        }
        
        return lPrvInningInfo;
    }
    
    public String GetScore() {
        // Dereferences CurInnings without a null check, so this assumes an innings is in progress.
        return Common.getScorecard(iMatchInfo.CurInnings().InningsScore());
    }
    
    public String GetCurInningsStatistics() {
        return getScoreCardStatusAsCurRR(iMatchInfo);
    }
    
    public boolean MatchResultAvailable()
    {
    	return iMatchInfo.MatchResult() != null;
    }
    
    public boolean IsMatchDraw()
    {
    	// Result type codes 2 and 3 are both treated as a draw here, and 4 and 5 as abandoned
    	// below.
    	return (iMatchInfo.MatchResult() != null 
    			&& (2 == iMatchInfo.MatchResult().GetMatchResult().GetResultType()
    				|| 3 == iMatchInfo.MatchResult().GetMatchResult().GetResultType()));    	
    }
    
    public boolean IsMatchAbandoned()
    {
    	return (iMatchInfo.MatchResult() != null 
    			&& (iMatchInfo.MatchResult().GetMatchResult().GetResultType() == 4
    				|| iMatchInfo.MatchResult().GetMatchResult().GetResultType() == 5));    	
    }
    
    public String GetResultString()
    {
    	return iMatchInfo.GetCurrentScore();
    }
    //UI HELPER FUNCTIONS
    public String getScoreCardStatusAsCurRR( LiveMatchInfo matchSummary ) {
        String scoreCardStatus = new String();
        String formattedInningName = new String();
        
        // Returns null before any innings exists. Otherwise the result is the formatted innings
        // number followed by " Inng. Cur RR " and the current run rate.
        if(matchSummary.CurInnings() == null) return null;

                formattedInningName = formattedInningName + Utils.GetFormattedDateNumber(matchSummary.CurInnings().InngsNum());
                scoreCardStatus = formattedInningName + " Inng. Cur RR " + matchSummary.CurInnings().InningsScore().GetCurrentRunRate();

        return scoreCardStatus;
    }
       

    
    String getTossStatus(YahooCricketEngineModel.TossInfo tossInfo)
    {
        String status = new String();
        status = tossInfo.iTeamNameThatWon +" won the toss and elected to ";
        // The elected action is decided only by iBatElected: "bat" when it is true, "field"
        // otherwise.
        if ( true == tossInfo.iBatElected ) {
            status += "bat";
        } else {
            status += "field";
        }
        return status;
    }

    public void OnScoreUpdateAvailable(YahooCricketEngineModel.MatchScore aScore) {
    	iObserver.OnScoreUpdateAvailable(aScore);
    }
    
    public void OnInningsChange() {
    	iObserver.OnInningsChange(); 
    }
    
    public void OnResultInfoAvailable(YahooCricketEngineModel.MatchResult aResult) {
    	iObserver.OnResultInfoAvailable(aResult);
    }
    
    public void OnTossInfoAvailable(YahooCricketEngineModel.TossInfo aTossInfo) {
    	iObserver.OnTossInfoAvailable(aTossInfo);
    }
    
    public void OnStatusChange(String aStatus) {
    	iObserver.OnStatusChange(aStatus);
    }
    
    public void OnFallOfWicket(BatsmanDetails aDismissedDetails) {
    	iObserver.OnFallOfWicket(aDismissedDetails);
    }
    
    public void OnPartnerShipUpdate(YahooCricketEngineModel.PartnershipInfo aPartnerShipInfo) {
    	iObserver.OnPartnerShipUpdate(aPartnerShipInfo);
    }
    
    public void OnNewBatsmenArrived(BatsmanDetails aDetails) {
    	// The batsman details are dropped; the observer only learns that a new batsman arrived.
    	iObserver.OnNewBatsmenArrived();
    }
    
    public LiveMatchInfo GetCurrentMatchInfo() {
    	return iMatchInfo;
    }
      
    public void StartTimer() {
        iFetchCanceled = false;
        // The first call only creates the timer without starting it; later calls start it with the
        // engine's refresh rate.
        if ( null != mTimer ) {
                mTimer.Start(YahooCricketEngine.GetEngineInstance().Settings().RefreshRateInMillisecs());
        } else {
                CreateTimer();
        }
    }
    
    public void CancelFetch()
    {
    	// Only suppresses timer restarts and commentary delivery; RefreshMatchInfo completions
    	// still hide progress and report OnRefresh.
    	iFetchCanceled = true;
    }
    
    public void CancelTimer()
    {
    	// The flag makes a completion already in flight leave the timer stopped.
    	iFetchCanceled = true;
    	if(null != mTimer)
    		mTimer.Cancel();
    }
}
