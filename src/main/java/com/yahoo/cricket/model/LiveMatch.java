/*
 * Extends Match with live state: status as an ELiveMatchState and as a String, checks for started,
 * stopped, completed and live, the current innings, the day of the match and the winning team
 * name. Four listener interfaces report innings changes, toss info, status text and results, and
 * each has a Set and an Unset method. UnsetInningsChangeListner alone takes the listener as an
 * argument.
 */
package com.yahoo.cricket.model;

import com.yahoo.cricket.modelimpl.LiveMatchInfo;
import com.yahoo.cricket.modelimpl.MatchInningsInfo;

public interface LiveMatch extends Match{
	
	public interface InningsChangeListner{
		public void OnInningsChange();
	}
	
	public interface TossInfoListner{
		public void OnTossInfoAvailable(YahooCricketEngineModel.TossInfo aTossInfo);
	}
	
	/**
	 * It lacks the public modifier, but a member interface of an interface is public anyway.
	 */
	interface StatusChangeListner{
		public void OnStatusChange(String aStatus);
	}
	
	public interface ResultInfoListner{
		public void OnResultInfoAvailable(YahooCricketEngineModel.MatchResult aResultInfo);
	}
		
	public void SetInningsChangeListner(InningsChangeListner aListner);
	
	public void UnsetInningsChangeListner(InningsChangeListner aListner);
	
	public void SetTossInfoListner(TossInfoListner aListner);
	
	public void UnsetTossInfoListner();
	
	public void SetStatusChangeListner(StatusChangeListner aListner);
	
	public void UnsetStatusChangeListner();
	
	public void SetResultInfoListner(ResultInfoListner aListner);
	
	public void UnsetResultInfoListner();
	
	public LiveMatchInfo.ELiveMatchState CurStatus();
	
	public boolean IsMatchStarted();
	
	public boolean IsMatchStopped();
	
	public boolean IsMatchCompleted();
	
	public boolean IsLiveMatch();
	
	public String Status();
	
	public MatchInningsInfo CurInnings();
	
	public String DayOfMatch();
	
	public String MatchWonTeamName();
	
}
