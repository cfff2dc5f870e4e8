/*
 * Exposes a BattingTeamInfo through the BattingTeam interface by delegating to it: iterators,
 * striker and non-striker, team info and most listener registration go to the wrapped object,
 * while the extras getters read its package-private fields directly. Nothing is copied, so every
 * call sees the wrapped object's current state, and updates applied to that BattingTeamInfo after
 * construction show through this container.
 */
package com.yahoo.cricket.modelimpl;

import com.yahoo.cricket.model.BattingTeam;
import com.yahoo.cricket.model.NowOnBaseIterator;
import com.yahoo.cricket.model.TeamItem;

public class BattingTeamContainer implements BattingTeam {

	BattingTeamInfo iBattingTeamInfo;
	
	/**
	 * Package-private, so containers are built only inside modelimpl; the info object is kept by
	 * reference, and a null argument makes the delegating calls throw NullPointerException.
	 */
	BattingTeamContainer(BattingTeamInfo aBattingTeamInfo) {
		iBattingTeamInfo = aBattingTeamInfo;
	}
	
	public NowOnBaseIterator Fow() {
		return iBattingTeamInfo.Fow();
	}

	/**
	 * Extras are returned as the wrapped strings, which read as the text "null" until set on the
	 * info object, except extra runs, which starts as "0".
	 */
	public String GetByes() {
		return iBattingTeamInfo.iByes;
	}
	
	public String GetLegByes() {
		return iBattingTeamInfo.iLb;
	}

	public String GetWides() {
		return iBattingTeamInfo.iWides;
	}

	public String GetNoBalls() {
		return iBattingTeamInfo.iNb;
	}

	public String GetExtraRuns() {
		return iBattingTeamInfo.iExtraRuns;
	}

	public NowOnBaseIterator FullBatsmenScorecard() {
		return iBattingTeamInfo.FullBatsmenScorecard();
	}

	public BatsmanDetails NonStriker() {
		return iBattingTeamInfo.NonStriker();
	}

	public BatsmanDetails RecentDismissedBatsmen() {
		return iBattingTeamInfo.RecentDismissedBatsmen();
	}

	public BatsmanDetails Striker() {
		return iBattingTeamInfo.Striker();
	}

	public TeamItem TeamInfo() {
		return iBattingTeamInfo.TeamInfo();
	}

	public void SetStrikerChangeListner(com.yahoo.cricket.model.BattingTeam.StrikerChangeListner aListner) {
	}

	public void UnsetStrikerChangeListner() {
		iBattingTeamInfo.UnsetStrikerChangeListner();
	}

	public void SetNewBatsmenListner(com.yahoo.cricket.model.BattingTeam.NewBatsmenListner aListner) {
	}

	public void UnsetNewBatsmenListner() {
		iBattingTeamInfo.UnsetNewBatsmenListner();
	}

	public void SetHighRunNotifyListner(com.yahoo.cricket.model.BattingTeam.HighRunNotifyListner aListner) {
		iBattingTeamInfo.SetHighRunNotifyListner(aListner);
	}

	public void UnsetHighRunNotifyListner() {
		iBattingTeamInfo.UnsetHighRunNotifyListner();
	}

	/**
	 * The listener is stored on the wrapped info, which calls it from Update when a commentary
	 * ball is a wicket and from UpdateFow when a longer fall-of-wicket list arrives.
	 */
	public void SetFowListner(com.yahoo.cricket.model.BattingTeam.FallOfWicketListner aListner) {
		iBattingTeamInfo.SetFowListner(aListner);
	}

	public void UnsetFowListner() {
		iBattingTeamInfo.UnsetFowListner();
	}

	public void SetPartnershipBrokenListner(
			com.yahoo.cricket.model.BattingTeam.PartnershipBrokenListner aListner) {
		iBattingTeamInfo.SetPartnershipBrokenListner(aListner);		
	}

	public void UnsetPartnershipBrokenListner() {
		iBattingTeamInfo.UnsetPartnershipBrokenListner();
	}

	public void SetPartnerShipUpdateListner(
			com.yahoo.cricket.model.BattingTeam.PartnershipUpdateListner aListner) {
		iBattingTeamInfo.SetPartnerShipUpdateListner(aListner);
	}

	public void UnsetPartnerShipUpdateListner() {
		iBattingTeamInfo.UnsetPartnerShipUpdateListner();
	}
}
