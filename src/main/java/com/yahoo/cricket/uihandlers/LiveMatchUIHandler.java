package com.yahoo.cricket.uihandlers;

import android.util.Log;

import com.yahoo.cricket.database.LiveMatchesDatabase;
import com.yahoo.cricket.database.RecentMatchesDatabase;
import com.yahoo.cricket.engine.YahooCricketEngine;
import com.yahoo.cricket.model.YahooCricketEngineModel;
import com.yahoo.cricket.modelimpl.LiveMatchInfo;
import com.yahoo.cricket.modelimpl.MatchInfo;
import com.yahoo.cricket.modelimpl.RecentMatchInfo;
import com.yahoo.cricket.ui.MatchesUILayoutListener;
import com.yahoo.cricket.utils.NowOnTimer;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * 
 * @file LiveMatchUIHandler
 * 
 * Handles all the Live matches related operations
 * 
 */

public class LiveMatchUIHandler implements LiveMatchesDatabase.LiveMatchesFetchCompleteListener {

	/**
	 * Returned by getcurMatchId when no match is selected.
	 */
	private static final int E_MATCH_INVALID = 0xFFFF;
	// 6 hrs in Millisec
	private static final int INACTIVITY_TIME = 6 * 60 * 60 * 1000;
	/**
	 * FetchLiveMatches sends a request only while this is false, and a completed live fetch sets
	 * it back to false.
	 */
	boolean iFetchGiven = false;
	LiveMatchUIHandlerObserver iListener;
	long iInactivityStartTime = 0;
	int iRefreshRate;

	// current match that is displayed, selected
	MatchInfo mCurMatch;

	// holds the linked list of live matches
	private Vector iLiveMatchesArray = new Vector();

	// live matches db. holds live machtes data
	LiveMatchesDatabase iLiveMatchesDatabase;

	// recent matches db. holds recent machtes data
	RecentMatchesDatabase iRecentMatchesDb;

	// timer to fetch matches
	NowOnTimer.NowOnTimerEventListener iTimerTask;
	NowOnTimer iTimer;
	boolean iTimerCanceled;

	/**
	 * 
	 * UIhandler observer to pass status updates
	 * 
	 */
	public interface LiveMatchUIHandlerObserver {
		public void OnLiveMatchesDataAvailable(int aError, int noOfMatches);

		public void OnRecentMatchesDataAvailable(int aStatus, int aMatchesCount);

		public void ShowProgress();

		public void HideProgress();
	}

	/**
	 * set observer
	 * 
	 * @param aObserver
	 */
	public void SetLiveMatchUIHandlerObserver(LiveMatchUIHandlerObserver aObserver) {
		iListener = aObserver;
	}

	/**
	 * get engine instance, set listener for fetch complete, initialise
	 * variables/
	 * 
	 * @params engine instance
	 */
	public LiveMatchUIHandler(YahooCricketEngine aEngine) {
		// Read from the engine singleton, not from aEngine. Timer restarts read the setting again,
		// so a later change applies there.
		iRefreshRate = YahooCricketEngine.GetEngineInstance().Settings().RefreshRateInMillisecs();
		iLiveMatchesDatabase = new LiveMatchesDatabase();
		iLiveMatchesDatabase.SetListener(this);

		iTimerTask = new NowOnTimer.NowOnTimerEventListener() {

			@Override
			public void OnTimerComplete(int aError) {
				// A timer expiry starts a refetch, and a successful fetch restarts the timer,
				// which gives periodic polling.
				FetchLiveMatches();
			}

		};

		iTimer = new NowOnTimer(iTimerTask);
		iInactivityStartTime = System.currentTimeMillis();

	}

	/**
	 * check if the user is inactive for x time
	 * 
	 * @return true if its inactve above x time, false otherwise
	 */
	public boolean IsInactivityTimeOut() {
		// The sign is dropped, so a clock set back by 6 hours (21,600,000 ms) or more also counts
		// as a timeout.
		int lTimeDiff = (int) (System.currentTimeMillis() - iInactivityStartTime);
		if (lTimeDiff < 0) {
			lTimeDiff = -lTimeDiff;
		}
		if (lTimeDiff >= INACTIVITY_TIME) {
			return true;
		}
		return false;
	}

	/**
	 * reset inactivity timer
	 */
	public void ResetInactivityTime() {
		Log.d("LiveMatchUIHandler", "ResetInactivityTime");
		iInactivityStartTime = System.currentTimeMillis();
	}

	/**
	 * delete the current list, fetch new list of matches from web
	 */
	public void Flush() {
		// Clearing iRecentMatchesDb puts getMatchStatusForUI back into live mode and lets
		// FetchRecentMatches create a new database.
		iInactivityStartTime = System.currentTimeMillis();
		mCurMatch = null;
		iLiveMatchesArray.clear();

		// resetting the recent list
		iRecentMatchesDb = null;

		FetchLiveMatches();
	}

	/**
	 * retch thw matches from web
	 */
	public void Refetch() {
		// Without clearing the cancel flag, OnLiveMatchesFetchComplete would drop this result.
		iTimerCanceled = false;
		FetchLiveMatches();
	}

	/**
	 * get current match info
	 * 
	 * @return MatchInfo object
	 */
	public MatchInfo GetCurMatchInfo() {
		return mCurMatch;
	}

	/**
	 * get match info from index
	 * 
	 * @param aindex
	 *            : index of the match in the list
	 * @return MatchInfo object
	 */
	public MatchInfo GetMatchInfo(int aindex) {
		// An index past the end gives null, e.g. index 3 in a list of 3.
		if (aindex <= iLiveMatchesArray.size() - 1)
			return (MatchInfo) iLiveMatchesArray.get(aindex);
		return null;
	}

	/**
	 * get next match content
	 * 
	 * @return MatchInfo object
	 */
	public MatchInfo getNextMatchContent(LiveMatchInfo.LiveMatchStatusChangeListener aListener) {

		// for resetting the timer, if it was started already
		if (mCurMatch != null) {
			// Stop the outgoing match's status timer so that only the displayed match keeps one
			// running.
			if (mCurMatch.IsLiveMatch()) {
				Log.d("LiveMatchUIHandler:getNextMatchContent", "StopStatusChangeTimer" + mCurMatch.MatchId()
						+ mCurMatch.GetMatchFormat().iFormat);
				((LiveMatchInfo) mCurMatch).StopStatusChangeTimer();
			}
		}

		// indexOf gives -1 for null or an unlisted match, so the next match is index 0. With an
		// empty list, -1 < -1 fails and mCurMatch stays unchanged.
		int lIndex = iLiveMatchesArray.indexOf(mCurMatch);
		// move to next match; at the end of list nothing changes
		if (lIndex < iLiveMatchesArray.size() - 1) {
			mCurMatch = (MatchInfo) iLiveMatchesArray.get(lIndex + 1);
		}

		// start status change timer for the with this aListener.
		if (mCurMatch != null) {
			if (mCurMatch.IsLiveMatch()) {
				Log.d("LiveMatchUIHandler:getNextMatchContent", "StartStatusChangeTimer " + mCurMatch.MatchId()
						+ mCurMatch.GetMatchFormat().iFormat);
				((LiveMatchInfo) mCurMatch).StartStatusChangeTimer(aListener);
			}
		}

		// At the end of the list the same match is returned, with its status timer restarted.
		return mCurMatch;
	}

	/**
	 * The flag makes OnLiveMatchesFetchComplete ignore a fetch already in flight. Polling stays
	 * off until Refetch.
	 */
	public void CancelTimer() {
		iTimerCanceled = true;
		iTimer.Cancel();
	}

	/**
	 * get previous match content
	 * 
	 * @return MatchInfo object
	 */
	public MatchInfo getPreviousMatchContent(LiveMatchInfo.LiveMatchStatusChangeListener aListener) {
		// for resetting the timer, if it was started already
		if (mCurMatch != null) {
			if (mCurMatch.IsLiveMatch()) {
				Log.d("LiveMatchUIHandler:getPreviousMatchContent", "StopStatusChangeTimer " + mCurMatch.MatchId()
						+ mCurMatch.GetMatchFormat().iFormat);
				((LiveMatchInfo) mCurMatch).StopStatusChangeTimer();
			}
		}

		// -1 for null or an unlisted match, so nothing moves.
		int lIndex = iLiveMatchesArray.indexOf(mCurMatch);

		// move to previous match; at the beginning of list nothing changes
		if (lIndex > 0) {
			mCurMatch = (MatchInfo) iLiveMatchesArray.get(lIndex - 1);
		}

		// start status change timer for the with this aListener.
		if (mCurMatch != null) {
			if (mCurMatch.IsLiveMatch()) {
				Log.d("LiveMatchUIHandler:getPreviousMatchContent", "StartStatusChangeTimer " + mCurMatch.MatchId()
						+ mCurMatch.GetMatchFormat().iFormat);
				((LiveMatchInfo) mCurMatch).StartStatusChangeTimer(aListener);
			}
		}

		return mCurMatch;
	}

	public LiveMatchInfo refreshMatchContent(int matchId) {
		return null;

	}

	public MatchesUILayoutListener.MatchesObserverContent updateMatchContentForUI(int matchIndex) {
		return null;
	}

	/**
	 * get the match id
	 * 
	 * @return : match id
	 */
	public int getcurMatchId() {

		// Callers must compare against E_MATCH_INVALID rather than check for null.
		if (mCurMatch != null)
			return mCurMatch.MatchId();
		else
			return E_MATCH_INVALID;
	}

	/**
	 * formatted match date
	 * 
	 * @return formatted match date
	 */
	public String getMatchDateForUI(MatchInfo aInfo) {

		GregorianCalendar gc1 = new GregorianCalendar();
		String dateForUI = "";
		// A missing match or date gives an empty string. Otherwise the format is "<number>
		// <month>, <day>" built by the Common helpers.
		if ((aInfo == null) || (aInfo.Date() == null) || (aInfo.Date().equals("null")))
			return dateForUI;

		gc1.clear();
		gc1.setTime(aInfo.Date());

		String dayForUI = new String();
		String monthForUI = new String();

		int dateRaw = gc1.get(Calendar.DATE);

		dayForUI = Common.decodeDay(gc1.get(Calendar.DAY_OF_WEEK));
		monthForUI = Common.decodeMonth(gc1.get(Calendar.MONTH));
		dateForUI = Common.getFormattedNumber(dateRaw);

		dateForUI += " " + monthForUI + ", " + dayForUI;

		return dateForUI;
	}

	/**
	 * returns both the teams in all match formats
	 */
	public String getTeamsAndMatchType(MatchInfo aInfo) {
		if (aInfo == null)
			return "";

		String lDate;
		String lTeams;

		String lTeamName1 = null, lTeamName2 = null;

		if (aInfo.GetTeam1Info() != null) {
			lTeamName1 = aInfo.GetTeam1Info().GetTeamName();
		}

		if (aInfo.GetTeam2Info() != null) {
			lTeamName2 = aInfo.GetTeam2Info().GetTeamName();
		}

		YahooCricketEngineModel.EMatchFormat format = aInfo.GetMatchFormat();
		String lDayOfMatch = aInfo.DayOfMatch();

		lDate = new String();

		// A missing team prints as "null" because its name stays null.
		lTeams = lTeamName1 + " vs " + lTeamName2 + " - ";

		// 0: ODI, 1: Test, 2: Twenty 20
		switch (format.iFormat) {
		// Any other format code adds nothing, which leaves the trailing " - ".
		case 0:
			lTeams += "ODI";
			break;
		case 2:
			lTeams += "Twenty 20";
			break;
		case 1:
			// A literal "null" from the data is treated as no day.
			if ((lDayOfMatch != null) && !"null".equals(lDayOfMatch))
				lTeams += "Test " + lDayOfMatch;
			else
				lTeams += "Test ";
			break;
		}

		return lTeams;
	}

	/**
	 * returns scorecard for a match
	 */
	public String getScorecardForUI(MatchInfo aInfo) {
		if (aInfo == null)
			return "";
		// Only a tossed match without a result gets a score. Every other case returns null, not
		// "".
		if ((aInfo.TossInfo() != null) && (aInfo.MatchResult() == null) && (aInfo.CurInnings() != null)
				&& (aInfo.CurInnings().InningsScore() != null)) {
			return Common.getScorecard(aInfo.CurInnings().InningsScore());
		}
		return null;
	}

	/**
	 * status for all match formats
	 */
	public MatchesUILayoutListener.MatchStatusForUI getMatchStatusForUI(MatchInfo aInfo) {
		if (aInfo == null)
			return null;

		String status = new String();
		MatchesUILayoutListener.MatchStatusForUI lMatchStatus = new MatchesUILayoutListener.MatchStatusForUI();
		// A non-null recent database means the list holds recent matches, so the status comes from
		// the result only.
		if (iRecentMatchesDb != null) {
			status = GetResultString(aInfo.MatchResult(), lMatchStatus, aInfo);
			lMatchStatus.status = status;
		} else {
			// live
			lMatchStatus.matchStatusType.statusType = 10;
			if (aInfo.TossInfo() == null) {
				// yet to toss
				lMatchStatus.matchStatusType.statusType = 0;
				status = "Match yet to begin";
			} else if (aInfo.MatchResult() != null) {
				// match resulted
				status = GetResultString(aInfo.MatchResult(), lMatchStatus, aInfo);
			} else if ((aInfo.TossInfo() != null)
					&& ((aInfo.CurInnings() == null)
							|| (aInfo.CurInnings().InningsScore() == null) || ((aInfo
							.CurInnings().InningsScore().GetCurrentOverNumber()
							.equals("0")) && (aInfo.TotalInnings() == 0)))) {
				// match tossed and innings not yet started
				lMatchStatus.matchStatusType.statusType = 1;
				// The match counts as not started when it is tossed and there is no innings, no
				// score, or over "0" with no completed innings. The toss winner is shown with a
				// zero score.
				lMatchStatus.status2 = "Match yet to begin";
				status = aInfo.TossInfo().iTeamNameThatWon + " "
				+ "0/0 (0)";
			} else {
				// match going on
				status = aInfo.Status();
			}
			lMatchStatus.status = status;
		}
		return lMatchStatus;
	}

	/**
	 * TossInfo
	 */
	public String GetToss(MatchInfo aInfo) {
		// Unlike the other helpers, aInfo must not be null.
		return Common.getTossStatus(aInfo.TossInfo());
	}

	/**
	 * fetch the matches from web
	 */
	private void FetchLiveMatches() {
		if (iFetchGiven == false) {
			// dont call request if its aleady in progress
			iFetchGiven = true;
			iListener.ShowProgress();
			iLiveMatchesDatabase.FetchData();

			// The refresh timer is stopped while the request runs. Only an HTTP 200 reply restarts
			// it.
			iTimer.Stop();
		}
	}

	/**
	 * Returns result string from match result
	 * 
	 * @param aResult
	 * @return
	 */
	String GetResultString(YahooCricketEngineModel.MatchResult aResult,
			MatchesUILayoutListener.MatchStatusForUI aMatchStatusForUI) {
		return GetResultString(aResult, aMatchStatusForUI, mCurMatch);
	}

	private String GetResultString(YahooCricketEngineModel.MatchResult aResult,
			MatchesUILayoutListener.MatchStatusForUI aMatchStatusForUI, MatchInfo aInfo) {
		String status = null;
		if ((aResult != null) && (aResult.GetMatchResult() != null)) {

			switch (aResult.GetMatchResult().GetResultType()) {
			case 1:
				// win
				aMatchStatusForUI.matchStatusType.statusType = 8;
				// aInfo must be non-null here, because the winner name and status are taken
				// from it.
				aMatchStatusForUI.status2 = aInfo.MatchWonTeamName() + " won by "
						+ aResult.GetByHowManyRuns()
						+ " " + aResult.GetHow();

				// Super Over is checked before D/L, and either one replaces the runs text.
				if (aResult.IsSO()) {
					aMatchStatusForUI.matchStatusType.statusType = 9;
					aMatchStatusForUI.status2 = aInfo.MatchWonTeamName() + " won by Super Over";
				} else if (aResult.isDL()) {
					aMatchStatusForUI.matchStatusType.statusType = 6;
					aMatchStatusForUI.status2 = aInfo.MatchWonTeamName() + " won by D\\L";
				}
				status = aInfo.Status();
				// The raw state "post" is shown as "Match ended".
				if (status.equals("post")) {
					status = "Match ended";
				}
				break;

			// Result types 2 and 3 share status type 11. Every other type gets 5.
			case 2:
			case 3:
				aMatchStatusForUI.matchStatusType.statusType = 11;
				status = "Match " + aResult.GetHow();
				break;
			default:
				aMatchStatusForUI.matchStatusType.statusType = 5;
				status = "Match " + aResult.GetHow();
				break;
			}
		}

		return status;

	}

	/**
	 * inform, live matches data is available
	 */
	@Override
	public void OnLiveMatchesFetchComplete(int aStatus, int aMatchesCount) {
		// Progress is hidden even when the result is then dropped after CancelTimer.
		iListener.HideProgress();
		iFetchGiven = false;

		if (iTimerCanceled) {
			return;
		}

		iFetchGiven = false;
		// The list is updated only for HTTP 200 with at least one match.
		if ((aMatchesCount != 0) && (aStatus == 200)) {
			/**
			 * WORKAROUND : If recent match has been viewed, then the idea is to
			 * reset all to non-active states and load live matches
			 */
			boolean isLiveMatchesAvailable = false;
			// Coming back from the recent view, the recent list and selection are discarded before
			// live matches are loaded.
			if (iRecentMatchesDb != null) {
				if (aMatchesCount != 0) {
					isLiveMatchesAvailable = true;
					iLiveMatchesArray.removeAllElements();
					iRecentMatchesDb = null;
					mCurMatch = null;
				}
			}

			// Entries are drawn aMatchesCount times from the database, and null entries are
			// skipped. A known match id is replaced in place by AddToList.
			for (int i = 0; i < aMatchesCount; i++) {
				isLiveMatchesAvailable = true;
				LiveMatchInfo aInfo = iLiveMatchesDatabase.NextLiveMatchInfo();
				if (aInfo != null) {
					AddToList(aInfo);
				}
			}

			// The first match is selected only if nothing survived as current.
			if ((mCurMatch == null) && (aMatchesCount != 0) && (iLiveMatchesArray.size() != 0)) {
				mCurMatch = (LiveMatchInfo) iLiveMatchesArray.get(0);
			}

			if (isLiveMatchesAvailable) {
				iListener.OnLiveMatchesDataAvailable(aStatus, iLiveMatchesArray.size());
			} else {
				iListener.OnLiveMatchesDataAvailable(aStatus, 0);
			}

			// finally start timer to refetch the matches
			iTimer.Start(YahooCricketEngine.GetEngineInstance().Settings().RefreshRateInMillisecs());

		} else {
			// Should reset timer to refetch the matches incase of 0 live matches
			if ((aMatchesCount == 0) && (aStatus == 200)) {
				// Polling continues after an empty 200 reply. Any other status leaves the timer
				// stopped until Flush or Refetch.
				iTimer.Start(YahooCricketEngine.GetEngineInstance().Settings().RefreshRateInMillisecs());
			}

			iListener.OnLiveMatchesDataAvailable(aStatus, 0);

		}
	}

	/**
	 * removes list of matches that comes before current selected match.
	 * 
	 * @param aInfo
	 */
	void RemoveMatchesBeforeCurMatch(MatchInfo aInfo) {

	}

	/**
	 * adds matches in the list. 1. if the match already exists in the list,
	 * replace with new match 2. if current match is replaced, also update the
	 * mCurMatch to new match.
	 * 
	 * @param aInfo
	 */
	void AddToList(MatchInfo aInfo) {
		// Matches are matched by MatchId. A replacement keeps the same position in the list.
		int lExistingMatchIndex = -1;
		for (int lLooper = 0; lLooper < iLiveMatchesArray.size(); lLooper++) {
			MatchInfo lInfo = (MatchInfo) iLiveMatchesArray.get(lLooper);
			if (lInfo.MatchId() == aInfo.MatchId()) {
				// found the match, new match is going to replace this
				lExistingMatchIndex = lLooper;
				break;
			}
		}

		if (lExistingMatchIndex != -1) {
			// If the replaced entry is current, mCurMatch must point to the new object. Otherwise
			// indexOf(mCurMatch) would return -1 and navigation would jump back to the start.
			if (iLiveMatchesArray.indexOf(mCurMatch) == lExistingMatchIndex) {
				if (mCurMatch != null) {
					if (mCurMatch.IsLiveMatch()) {
						((LiveMatchInfo) mCurMatch).StopStatusChangeTimer();
					}
				}
				mCurMatch = aInfo;

			}

			// replace the new match in place of old
			iLiveMatchesArray.remove(lExistingMatchIndex);
			iLiveMatchesArray.add(lExistingMatchIndex, aInfo);
		} else {
			iLiveMatchesArray.add(aInfo);
		}

	}

	/**
	 * This is the handler's own Vector, so changes made by a caller change this list.
	 */
	public Vector GetLiveMatchesArray() {

		return iLiveMatchesArray;
	}

	public LiveMatchInfo NextLiveMatchInfo() {
		// retruns next match info from db.
		return iLiveMatchesDatabase.NextLiveMatchInfo();
	}

	/**
	 * Fetch recent matches
	 */
	public void FetchRecentMatches() {
		// Only one recent fetch is made while the database exists. Flush or an empty result sets
		// it back to null.
		if (iRecentMatchesDb == null) {
			iRecentMatchesDb = new RecentMatchesDatabase();
			Date date = new Date();
			date.setDate(1);

			if (mCurMatch != null) {
				if (mCurMatch.IsLiveMatch()) {
					((LiveMatchInfo) mCurMatch).StopStatusChangeTimer();
				}
			}
			// Cleared so that the first recent match gets selected when results arrive.
			mCurMatch = null;
			RecentMatchesDatabase.RecentMatchesFetchCompleteListener lListener = new RecentMatchesDatabase.RecentMatchesFetchCompleteListener() {

				@Override
				public void RecentMatchesFetchComplete(int aStatus, int aMatchesCount) {
					// first hide the progress
					iListener.HideProgress();

					// delete all previous from the list, to accomodate recent
					// matches.
					iLiveMatchesArray.clear();

					if ((aMatchesCount != 0) && (aStatus == 200)) {
						// At most five entries are taken, whatever aMatchesCount says, and null
						// entries are skipped.
						for (int i = 0; i < 5; i++) {
							if (iRecentMatchesDb != null) {
								RecentMatchInfo aInfo = iRecentMatchesDb
								.NextRecentMatchInfo();
								if (aInfo != null) {
									AddToList(aInfo);
								}
							}
						}

						if ((mCurMatch == null) && (aMatchesCount != 0)
								&& (iLiveMatchesArray.size() != 0)) {
							mCurMatch = (RecentMatchInfo) iLiveMatchesArray
							.get(0);
						}

						iListener
						.OnRecentMatchesDataAvailable(
								aStatus,
								iLiveMatchesArray
								.size());

						// finally start timer to refetch the matches
						if (iTimer != null) {
							// A timer that is already running is not restarted. When it fires, a
							// successful live fetch replaces the recent list.
							if (!iTimer.IsTimerRunning()) {
								iTimer.Start(YahooCricketEngine
										.GetEngineInstance().Settings()
										.RefreshRateInMillisecs());
							}
						}
					} else {
						// as there are no recent matches, marking as no recent
						// matches
						// and returning no data.
						iRecentMatchesDb = null;
						// With the database cleared, status goes back to live mode and a later
						// FetchRecentMatches call tries again.
						iListener.OnRecentMatchesDataAvailable(aStatus,
								0);
					}
				}

			};

			// show progress for the fetch
			iListener.ShowProgress();
			iRecentMatchesDb.FetchRecentFiveMatchesInfo(lListener);
		}
	}
}
