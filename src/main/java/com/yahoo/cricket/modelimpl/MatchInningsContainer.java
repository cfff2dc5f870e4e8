/*
 * Adapts a MatchInningsInfo to the MatchInnings interface by holding one instance and forwarding
 * each call to it unchanged. Nothing is copied, so later changes to the wrapped info show through
 * this object at once.
 */
package com.yahoo.cricket.modelimpl;

import com.yahoo.cricket.model.BattingTeam;
import com.yahoo.cricket.model.BowlingTeam;
import com.yahoo.cricket.model.MatchInnings;
import com.yahoo.cricket.model.YahooCricketEngineModel;

public class MatchInningsContainer implements MatchInnings{

	/**
	 * Every call reads or writes through this reference, so it must not be null.
	 */
	MatchInningsInfo iMatchInningsInfo;
	/**
	 * Package-private, so only classes in this package can wrap an info object.
	 */
	MatchInningsContainer(MatchInningsInfo aInfo){ 
	   iMatchInningsInfo = aInfo;
	}
	public int InngsNum() {
		return iMatchInningsInfo.InngsNum();
	}
	public YahooCricketEngineModel.MatchScore InningsScore() {
		return iMatchInningsInfo.InningsScore();
	}
	public boolean IsFollowOn() {
		return iMatchInningsInfo.IsFollowOn();
	}

	public String WicketsFall() {
		return iMatchInningsInfo.WicketsFall();
	}

	public String OversRemaining() {
		return iMatchInningsInfo.OversRemaining();
	}
	
	
	public String RunsRemaining() {
		return iMatchInningsInfo.RunsRemaining();
	}

	public String WicketsRemaining() {
		return iMatchInningsInfo.WicketsRemaining();
	}

	public String TrailByRuns() {
		return iMatchInningsInfo.TrailByRuns();
	}
	public String LeadByRuns() {
		return iMatchInningsInfo.LeadByRuns();
	}
	public String CurSession() {
		return iMatchInningsInfo.CurSession();
	}
	public BattingTeam BattingTeam() {
		return iMatchInningsInfo.BattingTeam();
	}

	public BowlingTeam BowlingTeam() {
		return iMatchInningsInfo.BowlingTeam();
	}

	public String TargetScore() {
		return iMatchInningsInfo.TargetScore();
	}

	public boolean IsDLApplied() {
		return iMatchInningsInfo.IsDLApplied();
	}

	/**
	 * The listener is stored on the wrapped info, which calls it when Update or UpdateInningsScore
	 * brings a new score.
	 */
	public void SetScoreListener(ScoreUpdateListner aListner) {
		iMatchInningsInfo.SetScoreListener(aListner);
	}

	public void UnsetScoreListner() {
		iMatchInningsInfo.UnsetScoreListner();		
	}

}
