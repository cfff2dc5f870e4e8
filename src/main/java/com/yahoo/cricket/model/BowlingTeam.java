/*
 * Describes the fielding side: its team info, the current and previous bowler, and every bowler's
 * figures through a NowOnBaseIterator. Bowler changes and ends of overs each have a Set/Unset
 * listener pair, but BowlerUpdateListener has no Set method here.
 */
package com.yahoo.cricket.model;

import com.yahoo.cricket.data.Team;
import com.yahoo.cricket.modelimpl.BowlerDetails;

public interface BowlingTeam {
		
	public interface BowlerUpdateListener{
		public void OnBowlerUpdate(BowlerDetails aBowler);
	}
	
	public interface BowlerChangeListner{
		public void OnBowlerChange(BowlerDetails aBowler);
	}
	
	public interface EndOfOverListner{
		public void OnEndOfOver();
	}
	
	public Team TeamInfo();
	public BowlerDetails CurBowler();
	public BowlerDetails PrevBowler();
	public void SetBowlerChangeListner(BowlerChangeListner aListner);
	public void UnsetBowlerChangeListner();
	public void SetEndOfOverListner(EndOfOverListner aListner);
	public void UnsetEndOfOverListner();
	public NowOnBaseIterator FullBowlerDetails();
}
