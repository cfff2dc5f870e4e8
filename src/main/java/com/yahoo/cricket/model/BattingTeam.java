/*
 * Describes the side that is batting: its team info, the striker, the non-striker, the batsman
 * dismissed most recently, the full scorecard and Fow as iterators, and extras as strings. Seven
 * nested listener interfaces report score updates, new batsmen, strike changes, wickets,
 * partnership changes and high runs. Six of them have Set/Unset pairs here, and
 * BatsmenScoreUpdateListner has none.
 */
package com.yahoo.cricket.model;

import com.yahoo.cricket.data.Team;
import com.yahoo.cricket.modelimpl.BatsmanDetails;

public interface BattingTeam{
	
	interface BatsmenScoreUpdateListner{
		public void OnBatsmenScoreUpdate(BatsmanDetails aBatsmanInfo);
	}
	
	interface NewBatsmenListner{
		public void OnNewBatsmenArrived(BatsmanDetails aBatsmanInfo);
	}
	
	interface StrikerChangeListner{
		public void OnStrikerChange(BatsmanDetails aBatsmanInfo);
	}
	
	interface FallOfWicketListner{
		public void OnFallOfWicket(BatsmanDetails aBatsmen);
	}
	
	interface PartnershipBrokenListner{
		public void OnPartnershipBroken();
	}
	
	interface PartnershipUpdateListner{
		public void OnPartnerShipUpdate(YahooCricketEngineModel.PartnershipInfo aPartenershipInfo);
	}
	
	interface HighRunNotifyListner{
		public void OnHighRuns(int aRuns);
	}
	
	public Team TeamInfo();
	public BatsmanDetails Striker();
	public BatsmanDetails NonStriker();
	public BatsmanDetails RecentDismissedBatsmen();
	public void SetStrikerChangeListner(StrikerChangeListner aListner);
	/**
	 * Unset takes no argument here, unlike LiveMatch.UnsetInningsChangeListner, which is passed
	 * the listener to remove.
	 */
	public void UnsetStrikerChangeListner();
	public void SetNewBatsmenListner(NewBatsmenListner aListner);
	public void UnsetNewBatsmenListner();
	public void SetFowListner(FallOfWicketListner aListner);
	public void UnsetFowListner();
	public void SetPartnershipBrokenListner(PartnershipBrokenListner aListner);
	public void UnsetPartnershipBrokenListner();
	public void SetPartnerShipUpdateListner(PartnershipUpdateListner aListner);
	public void UnsetPartnerShipUpdateListner();
	public void SetHighRunNotifyListner(HighRunNotifyListner aListner);
	public void UnsetHighRunNotifyListner();
	/**
	 * Both views come back as NowOnBaseIterator, so callers step with Begin/Next and check the
	 * status codes instead of reading a list.
	 */
	public NowOnBaseIterator FullBatsmenScorecard();
	public NowOnBaseIterator Fow();
	/**
	 * Extras are display strings, so a caller must parse them before doing any arithmetic.
	 */
	public String GetWides();
	public String GetNoBalls();
	public String GetByes();
	public String GetLegByes();
	public String GetExtraRuns();
}
