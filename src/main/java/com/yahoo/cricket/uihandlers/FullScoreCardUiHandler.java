/*
 * Keeps one shared handler per match that drives a full scorecard screen through an observer.
 * GetInstance swaps in a new handler when a different match id arrives, and it stops the old timer
 * first. The constructor starts a full-scorecard refresh and, for live matches, builds a one-shot
 * timer that each successful refresh restarts, so refreshes repeat. It also builds listener
 * objects that forward match, innings, batting and bowling events to the observer; SetListeners
 * attaches them and UnsetListeners detaches them. GetCommentary finds the over in which a named
 * batsman fell, fetches that over's commentary and reports the matching ball's text.
 */
package com.yahoo.cricket.uihandlers;

import android.util.Log;

import com.yahoo.cricket.database.FullCommentaryDatabase;
import com.yahoo.cricket.engine.YahooCricketEngine;
import com.yahoo.cricket.model.BattingTeam;
import com.yahoo.cricket.model.BowlingTeam;
import com.yahoo.cricket.model.CommentaryItem;
import com.yahoo.cricket.model.LiveMatch;
import com.yahoo.cricket.model.MatchInnings;
import com.yahoo.cricket.model.NowOnBaseIterator;
import com.yahoo.cricket.model.YahooCricketEngineModel;
import com.yahoo.cricket.modelimpl.BatsmanDetails;
import com.yahoo.cricket.modelimpl.BattingTeamInfo;
import com.yahoo.cricket.modelimpl.BowlerDetails;
import com.yahoo.cricket.modelimpl.LiveMatchInfo;
import com.yahoo.cricket.modelimpl.MatchInfo;
import com.yahoo.cricket.modelimpl.MatchInningsInfo;
import com.yahoo.cricket.serviceprovider.FullCommentaryServiceProvider;
import com.yahoo.cricket.utils.NowOnTimer;
import com.yahoo.cricket.utils.Utils;

import java.util.Vector;

public class FullScoreCardUiHandler
{   
	private MatchInfo iMatchObject;
	FullScoreCardObserver iScoreCardObserver;
	private static FullScoreCardUiHandler iSelf = null; 
	private NowOnTimer iTimer;
	private NowOnTimer.NowOnTimerEventListener iTimerTask; 
	/**
	 * Ball within the over to match in fetched commentary; 0 means the first item received is
	 * taken.
	 */
	private int iBallNumberForCommentary;
	private int iInningsNumberForCommentary;
	private boolean iSwitchingCompleted = false;
	/**
	 * True while a refresh request is pending; cleared in the refresh callback.
	 */
	private boolean iRefreshGiven = false;
	
	public static FullScoreCardUiHandler GetInstance(FullScoreCardObserver aObserver, MatchInfo aMatchObject)
	{
		// A new handler is built when none exists, or when a non-null match is given and the
		// current handler has no match or a different MatchId; passing a null match always reuses
		// the existing handler.
		if( null == iSelf || ( (aMatchObject != null) && (null == iSelf.iMatchObject || (iSelf.iMatchObject.MatchId() != aMatchObject.MatchId()) )))
		{
			Log.d( "" , "iself null");
			// Stop the outgoing handler's timer so it cannot trigger refreshes for the replaced
			// match.
			if( iSelf!= null && iSelf.iTimer != null)
				iSelf.iTimer.Stop();
			
			iSelf = new FullScoreCardUiHandler(aObserver, aMatchObject);
			if( aObserver == null && aMatchObject == null)
				Log.d("" , "AOBAM null");
				
		}
		
		return iSelf;
	}	

	public static void ClearInstance()
	{
		// The timer is stopped and dropped before the singleton is forgotten, so the next
		// GetInstance builds a fresh handler.
		if( iSelf  != null)
		{
			Log.d( "" , "iself not null");
			if( iSelf.iTimer != null)
				iSelf.iTimer.Stop();
			iSelf.iTimer = null;
		}

		iSelf = null;
	}
	
	/**
	 * Becomes true after the first successful refresh; later successful refreshes then go to
	 * RefreshData instead of OnSwitchingCompleted.
	 */
	public boolean IsSwitchingComplete()
	{
		return iSwitchingCompleted;
	}
	
	/**
	 * Every listener reads iScoreCardObserver when it fires, so events after this call reach the
	 * new observer.
	 */
	public void SetObserver( FullScoreCardObserver aObserver )
	{
		this.iScoreCardObserver = aObserver;
	}
   	
	private FullScoreCardUiHandler(FullScoreCardObserver aObserver, MatchInfo aMatchObject)
   	{
	 	// With a null match the constructor returns early, leaving the match, observer, timer and
	 	// every listener unset.
	 	if (aMatchObject == null)
	 		return;
	 	
		iMatchObject = aMatchObject;
	 	iScoreCardObserver = aObserver;
	 	
	 	// The first refresh is issued before the timer exists; the timer is only ever started from
	 	// the refresh callback.
	 	RefreshFullScorecard();
	 
	 	// Create the timer for timed refresh
	 	if (aMatchObject.IsLiveMatch())
	 		CreateTimer();
	 	
	 	// Walks the fall-of-wicket iterator of innings 3 until Next returns -2, then passes the
	 	// received score object itself to the observer.
	 	iScoreUpdateListner= new MatchInnings.ScoreUpdateListner()
				{
					public void OnScoreUpdateAvailable(YahooCricketEngineModel.MatchScore aScore)
					{
						MatchInningsInfo iInnings =(MatchInningsInfo) iMatchObject.Innings(3);
						BattingTeamInfo iBattingTeam = (BattingTeamInfo) iInnings.BattingTeam();
						NowOnBaseIterator lFowIterator = (NowOnBaseIterator) iBattingTeam.Fow();
						
						lFowIterator.Init();
						lFowIterator.Begin();
						int lNextIteratorState;
						
						do
					   	{
							lNextIteratorState = lFowIterator.Next();
					   	}while(lNextIteratorState != -2);
						
						TotalScore lScore = new TotalScore();
						lScore.iRuns = aScore.iScore;
						lScore.iWickets = aScore.iWickets;
						lScore.iOvers = aScore.iCurOverNum + "." + aScore.iCurBallNum;
						lScore.iRunRate = aScore.iCurRR;
						iScoreCardObserver.OnTotalScoreUpdated(aScore);
					}
				};
			
	 	// Rebuilds a fall-of-wicket summary for the current innings on each wicket; each entry is
	 	// "wicket-score(name,over ", e.g. wicket 3 at 45 in over 12 adds "3-45(Name,12 ". The
	 	// do-while reads an item before any check, so it needs at least one recorded wicket.
	 	iFallOfWicketListner = new BattingTeam.FallOfWicketListner()
	 				{
	 	public void OnFallOfWicket(BatsmanDetails aDismissedDetails)
	 			{
	 		YahooCricketEngineModel.FallOfWicket lFOW1 = null;
	 		MatchInnings iInnings = iMatchObject.CurInnings();
	 		BattingTeamInfo iBattingTeam = (BattingTeamInfo) iInnings.BattingTeam();
				String lFOWDetails = new String();
	    		NowOnBaseIterator lFowIterator = (NowOnBaseIterator) iBattingTeam.Fow();
	    		lFowIterator.Init();
	    		lFowIterator.Begin();
	    		int lNextIteratorState;
			
	    		do
	    		{
	    			lFOW1 = (YahooCricketEngineModel.FallOfWicket) lFowIterator.GetItem();
	    			lFOWDetails = lFOWDetails.concat(new Integer(lFOW1.GetWicketNum()).toString());
					lFOWDetails = lFOWDetails.concat("-");
					lFOWDetails = lFOWDetails.concat(new Integer(lFOW1.GetScoreAt()).toString());
					lFOWDetails = lFOWDetails.concat("(");
					lFOWDetails = lFOWDetails.concat(iBattingTeam.GetDismissedBatsmenOfWicket(lFOW1).GetShortName());
					lFOWDetails = lFOWDetails.concat(",");
					lFOWDetails = lFOWDetails.concat(new Integer(lFOW1.GetOverNumber()).toString());
					lFOWDetails = lFOWDetails.concat(" ");
					
					lNextIteratorState = lFowIterator.Next();
	    		}
	    		while(lNextIteratorState != -2);
	    		
	    		iScoreCardObserver.OnBatsmenDismissed(aDismissedDetails, lFOWDetails);
	 			}
	 		};
 	
	 	// This and the remaining listeners forward their event unchanged to the current observer.
	 	iNewBatsmenListner= new BattingTeam.NewBatsmenListner()
	 			{
	 		public void OnNewBatsmenArrived(BatsmanDetails aDetails)
	 		{
	 			iScoreCardObserver.OnNewBatsmenArrived(aDetails);
	 		}
	 			};
	 		
	 	iStrikerChangeListner = new BattingTeam.StrikerChangeListner()
	 				{
	 	public void OnStrikerChange(BatsmanDetails aDetails)
	 					{
	 		iScoreCardObserver.OnStrikerChanged(aDetails);
						}
	 				};
	 			
	 	iBowlerChangeListner = new BowlingTeam.BowlerChangeListner()
	 				{
	 	public void OnBowlerChange(BowlerDetails aDetails)
	 		{
	 		iScoreCardObserver.OnBowlerChanged(aDetails);
	 		}
	 				};
	 			
	 	iInningsChangeListner = new LiveMatch.InningsChangeListner()
	 				{
	 	public void OnInningsChange ()
	 		{
	 		iScoreCardObserver.OnLiveInningsChanged();
	 		}
	 				};
	 			
	 	iStatusChangeListner = new LiveMatch.StatusChangeListner()
	 				{
	 	public void OnStatusChange(String aStatus)
	 		{
	 		iScoreCardObserver.OnInningsStatusChanged(aStatus);
	 		}
	 				};
   	}
   	
   	public void RefreshFullScorecard()
	{	
   		// A call made while a request is pending is ignored; the flag is cleared only in the
   		// callback.
   		if(!iRefreshGiven)
   		{
	   		iRefreshGiven = true;
	   		MatchInfo.RefreshCompleteListener lRefreshListener = new MatchInfo.RefreshCompleteListener()
	   		{
					public void OnRefreshComplete(int aError)
					{
						// The progress bar is hidden and the flag cleared before the status is
						// checked, so a failed refresh does not block later ones.
						iScoreCardObserver.hideProgressBar();
						iRefreshGiven = false;
						
						// Any status other than 200 is reported and the timer is not restarted, so
						// periodic refresh of a live match pauses until RefreshFullScorecard is
						// called again.
						if(aError!= 200)
						{
							iScoreCardObserver.OnErrorOccured(aError);
							
						}
						else
						{
							if(iSwitchingCompleted == true)
								iScoreCardObserver.RefreshData(iMatchObject);
							else
							{
								iSwitchingCompleted = true;
								iScoreCardObserver.OnSwitchingCompleted(iMatchObject);
							}
		
							// If a live match, we can call Start() 
							if (iTimer != null)
								iTimer.Start(YahooCricketEngine.GetEngineInstance().Settings().RefreshRateInMillisecs());
						}
						
					}
				};
				// Shown before the request; the callback hides it on both success and error.
				iScoreCardObserver.showProgressBar();
				iMatchObject.RefreshToFullScorecard(lRefreshListener);
   		}
	}
	
	private void CreateTimer()
	{
		// Stopping the timer before refreshing and restarting it only from the refresh callback
		// means each tick yields one refresh, and the next tick is scheduled only after that
		// refresh succeeds.
		iTimerTask = new NowOnTimer.NowOnTimerEventListener()
		{
			public void OnTimerComplete(int aError)
			{
				// One-shot timer: stop it and refresh the scorecard
				iTimer.Stop();
				RefreshFullScorecard();
			}
		};
		YahooCricketEngine.GetEngineInstance().Settings().RefreshRateInMillisecs();
		iTimer = new NowOnTimer(iTimerTask);                
	}
	
	/**
	 * Cancel leaves iTimer set, so a later successful refresh still calls Start on it.
	 */
	public void CancelTimer()
	{
		if ( iTimer != null)
			iTimer.Cancel();
	}
	   		
	/**
	 * Replaced on every GetCommentary call; the response callback reads items from whichever
	 * database this field holds when the response arrives.
	 */
	FullCommentaryDatabase iFullCommentaryDb;
	FullCommentaryServiceProvider.FullCommentaryServiceListener iFullCommentaryServiceListener;
	
	/* Requests the commentary of the over in which the given batsman was dismissed.
	 * Returns 1 if a request was made, 0 otherwise. */
	public int GetCommentary(Vector<YahooCricketEngineModel.FallOfWicket> aFOW, String aBatsmanName, int aInningsNumber)
	{ 
		// A null list makes no request and returns 0.
		if(aFOW == null)
		{
			return 0;
		}

		YahooCricketEngineModel.FallOfWicket lFow = null;
		int lFowIndex = 0;
		boolean lFound = false;
		String lOverInfo;
		BatsmanDetails lDismissedBatsman = null;
		String lOverNumberString;
		String lBallNumberString;
		int lOverNumber;
			
		// Linear search for the first wicket whose dismissed batsman's short name, passed through
		// Utils.GetPlayerShortName, equals aBatsmanName; entries with a null batsman or name are
		// skipped, and no match returns 0.
		for(lFowIndex=0; lFowIndex<aFOW.size(); lFowIndex++)
		{
			lFow = aFOW.get(lFowIndex);
			if(lFow!= null)
			{
				lDismissedBatsman = lFow.GetDissmissedBatsman();
				if( (lDismissedBatsman != null) && (lDismissedBatsman.GetShortName() != null) ) 
				{
					if(Utils.GetPlayerShortName(lDismissedBatsman.GetShortName()).equals(aBatsmanName))
					{
						lFound = true;
						break;
					}
				}
			}
		}
		
		if(!lFound)
		{
			return 0;
		}
		 		
		lOverInfo = lFow.GetOverNumber();
		
		// The over text is split at its first '.', and the position stays 0 when there is no dot.
		int lBallNumberPos = 0;
		for(int i=0;i<lOverInfo.length();i++) 
		{
			if(lOverInfo.charAt(i)=='.')
			{ 
				lBallNumberPos = i;
				break;
			}
		}
	
	
		lOverNumberString = new String(); 
		lBallNumberString = new String();
	
		// For example "12.4" gives over "12" and ball "4", while "12" gives over "12" and no ball
		// part, which becomes ball 0.
		if(lBallNumberPos != 0) 
		{ 
			lOverNumberString = lOverNumberString.concat(lOverInfo.substring(0,lBallNumberPos));
			lBallNumberString = lBallNumberString.concat(lOverInfo.substring(lBallNumberPos+1, lOverInfo.length()));
		}
		else
		{
			lOverNumberString = lOverNumberString.concat(lOverInfo);
			lBallNumberString = null;
		}
		// parseInt throws NumberFormatException if the over part is not a plain integer.
		lOverNumber = Integer.parseInt(lOverNumberString); 
	
		if(lBallNumberString == null)
			iBallNumberForCommentary = 0;	
		else
			iBallNumberForCommentary = Integer.parseInt(lBallNumberString);
	
	
		// The ball and innings targets are shared fields, so a second call before the first
		// response arrives changes what the first response is matched against.
		iFullCommentaryDb = new FullCommentaryDatabase();
		iFullCommentaryServiceListener = new FullCommentaryServiceProvider.FullCommentaryServiceListener()
		{
		
		public void FullCommentaryQueryResponseAvailable(int aStatus,int aCommentaryItemCount, int aOverCount){
			if(aStatus == 200)   
			{
				boolean lCommentaryPresent = false;
				// Reads up to aCommentaryItemCount items and stops at the first whose ball number
				// equals the target, or at the first item when the target is 0; with target 4 and
				// items for balls 6, 5, 4, the third item's text is sent.
				for(int i = 0;i < aCommentaryItemCount; i++)
				{
					CommentaryItem lItem = iFullCommentaryDb.NextCommentaryInfo();
					if(lItem == null)
					{
						Log.e("FullScoreCardUIHandler:FullCommentaryQueryResponseAvailable","Commentary Item is null");
					}
					else  
					{
						//The comparison has been done with the balls as a part of the over 
						//But this may not be correct as this value may be like 1,2,3... 
						//But in what format we will get has to looked at..
						int lBallNumber = lItem.getBallNum();
						if((lBallNumber == iBallNumberForCommentary) || (iBallNumberForCommentary == 0))
						{
							String aCommentary = lItem.getComments();
							if(iScoreCardObserver != null)
							{
								lCommentaryPresent = true;
								iScoreCardObserver.OnCommentaryObtained(aCommentary,iInningsNumberForCommentary);
							}
							break;
						}
					}
				}	
				// When nothing matched, the observer is sent null so the screen can still respond.
				if(!lCommentaryPresent){
					iScoreCardObserver.OnCommentaryObtained(null,iInningsNumberForCommentary);
				}
			}
			else  
			{
				iScoreCardObserver.OnErrorOccured(aStatus);
			}
		}
	};
	
	// The requested over is one past the parsed number: over text "12.4" fetches over 13. The
	// innings number is stored for the callback to report.
	iFullCommentaryDb.FetchOneOverOfWicketsCommentary(iMatchObject.MatchId(),aInningsNumber,lOverNumber+1,iFullCommentaryServiceListener);
	iInningsNumberForCommentary = aInningsNumber;
	return 1;
	}
	
	/**
	 * The result ignores aInnings; every call returns the same fixed extras label and leaves iRuns
	 * null.
	 */
	ExtraDetails GetExtras(int	aInnings)
	{
		ExtraDetails lExtras = new ExtraDetails();
		lExtras.iExtras = "EXTRAS (b ,lb ,w ,nb )";
		return lExtras;
	}
	
	/**
	 * Requires the match to be a LiveMatchInfo, or the cast throws ClassCastException. Listeners
	 * bind to whatever innings is current at call time, so after an innings change they stay on
	 * the earlier innings until this is called again.
	 */
	public void SetListeners()
	{
		MatchInfo lMatch = iMatchObject;
		LiveMatchInfo lInfo = (LiveMatchInfo) lMatch;
		lInfo.SetInningsChangeListner(iInningsChangeListner);
		lInfo.SetStatusChangeListner(iStatusChangeListner);
		
		MatchInnings lInnings = iMatchObject.CurInnings();
		lInnings.SetScoreListener(iScoreUpdateListner);
		
		BattingTeam lBattingTeam = lInnings.BattingTeam(); 
		lBattingTeam.SetFowListner(iFallOfWicketListner);
		lBattingTeam.SetNewBatsmenListner(iNewBatsmenListner);
		lBattingTeam.SetStrikerChangeListner(iStrikerChangeListner);
		
		BowlingTeam lBowlingTeam = lInnings.BowlingTeam();
		lBowlingTeam.SetBowlerChangeListner(iBowlerChangeListner);
	}
	
	/**
	 * Clears listeners on the innings that is current now, which is not the innings used by
	 * SetListeners if the innings has changed since.
	 */
	public void UnsetListeners()
	{
		LiveMatchInfo lInfo = (LiveMatchInfo) iMatchObject;
		lInfo.UnsetInningsChangeListner(iInningsChangeListner);
		lInfo.UnsetStatusChangeListner();
		
		MatchInnings lInnings = iMatchObject.CurInnings();
		lInnings.UnsetScoreListner();
		
		BattingTeam lBattingTeam = lInnings.BattingTeam(); 
		lBattingTeam.UnsetFowListner();
		lBattingTeam.UnsetNewBatsmenListner();
		lBattingTeam.UnsetStrikerChangeListner();
		
		BowlingTeam lBowlingTeam = lInnings.BowlingTeam();
		lBowlingTeam.UnsetBowlerChangeListner();
	}
	
	public void GetCommentary(String lBatsman)
	{
		
	}
	
	
	
	
//	 Listener objects

	private MatchInnings.ScoreUpdateListner iScoreUpdateListner;
	private BattingTeam.FallOfWicketListner iFallOfWicketListner;
	private BattingTeam.NewBatsmenListner iNewBatsmenListner; 
	private BattingTeam.StrikerChangeListner iStrikerChangeListner;
	private BowlingTeam.BowlerChangeListner iBowlerChangeListner;
	private LiveMatch.InningsChangeListner iInningsChangeListner;
	private LiveMatch.StatusChangeListner iStatusChangeListner;
	
	public class ExtraDetails
	{
		public String iExtras;
		public String iRuns;
	}
	
	public class MatchDetails
	{
		public int iCurrentInnings;
		public String iMatchNumber;
		public YahooCricketEngineModel.EMatchFormat iMatchFormat;
		int iNumberOfInnings;
		public String iMatchVenue;
		public String iMatchStatus;
	}
	
	/**
	 * Overs are text as "over.ball", e.g. over 12 ball 3 gives "12.3".
	 */
	public class TotalScore
	{
		public int iRuns;
		public int iWickets;
		public String iOvers;
		public String iRunRate;
	}
}
