/*
 * Keeps the batting side's live innings state (extras, wickets, striker and non-striker,
 * per-batsman details and the fall-of-wicket list) and turns fresh snapshots into listener
 * callbacks. A newer snapshot of the same type is merged through Update(BattingTeamInfo), which
 * copies the extras, compares batsmen position by position to detect arrivals and strike changes,
 * replaces a grown fall-of-wicket list and forwards the partnership. Both iterators read the live
 * lists and fill each returned batsman from the squad set by SetTeamSquad, so names and styles
 * appear only once a squad is set. Each listener slot holds one listener and may be null.
 */
package com.yahoo.cricket.modelimpl;

import com.yahoo.cricket.model.BattingTeam;
import com.yahoo.cricket.model.NowOnBaseIterator;
import com.yahoo.cricket.model.TeamItem;
import com.yahoo.cricket.model.YahooCricketEngineModel;

import java.util.Hashtable;
import java.util.Vector;

public class BattingTeamInfo implements BattingTeam {
	//partnership info
 	YahooCricketEngineModel.PartnershipInfo iCurPartnerShip;

	/**
	 * Starts as the text "0", while the other extras and wicket strings start as the text "null".
	 */
	String iExtraRuns = Integer.toString(0);
	
	String iLb = "null";
	
	String iNb = "null";
	
	BatsmanDetails iStriker;
	 
	BatsmanDetails iNonStriker;
	
	String iWides = "null";
	
	String iByes = "null";
	
	TeamInfo iTeamInfo;
	
	/**
	 * Maps batsman id to BatsmanDetails; filled by SetBatsmenDetails and used to find the
	 * dismissed batsman of each fall of wicket.
	 */
	Hashtable iBatsmenDetails;
	
	String iWicketsFall = "null";
	
	String iWicketsRemaining = "null";
	
	NewBatsmenListner iNewBatsmenListener = null;
	
	StrikerChangeListner iStrikerListener = null;
	
	HighRunNotifyListner iHighRunListener = null; 
	
	FallOfWicketListner iFowListener = null;
	
	PartnershipUpdateListner iPartUpdateListener = null;
	
	PartnershipBrokenListner iParBrokenListener = null;
	
	/**
	 * Fall-of-wicket entries in order; stays null until SetFowList or the first UpdateFow, and
	 * Fow() returns no iterator while it is null or empty.
	 */
	Vector iFowList;
	
	/**
	 * Maps dismissed player id to its FallOfWicket entry; entries are added only in SetFowList,
	 * not when UpdateFow swaps in a longer list.
	 */
	Hashtable iFowHash;
		
	String iBattingTeamId = "null";
	
	NowOnBaseIterator iBatsmenIterator;
	
	NowOnBaseIterator iBowlerIterator;
	
	NowOnBaseIterator iFowIterator;
	
	MatchTeamSquad iSquad = null; 
	
	/**
	 * The vector last passed to SetBatsmenDetails, kept by reference; it backs the scorecard
	 * iterator and the index-by-index comparison in UpdateBatsmanDetails.
	 */
	Vector iBatsmenDetailsList;
	
	public void SetTeamId(String aId) {
		iBattingTeamId  = aId;
	}
	
	public void SetByes(String aByes) {
		iByes = aByes;
	}
	
	public String Byes() {
		return iByes;
	}
	
	public void SetWides(String aWides) {
		iWides = aWides;
	}
	
	public String Wides() {
		return iWides;
	}
	
	public String NoBalls() {
		return iNb;
	}
	
	public void SetNoBalls(String aNb) {
		iNb = aNb;
	}
	
	public void SetExtraRuns(String aRuns) {
		iExtraRuns = aRuns;
	}
	
	public String ExtraRuns() {
		return iExtraRuns;
	}

	public void SetLb(String aLb) {
		iLb = aLb;
	}
	
	public String LegByes() {
		return iLb;
	}

	public String GetByes() {
		return iByes;
	}
	
	public String GetLegByes() {
		return iLb;
	}

	public String GetWides() {
		return iWides;
	}

	public String GetNoBalls() {
		return iNb;
	}

	public String GetExtraRuns() {
		return iExtraRuns;
	}
	
	/**
	 * Init creates the partnership and both maps so updates can run at once; calling Init again
	 * later discards what they held.
	 */
	public BattingTeamInfo() {
		Init();
	}
	
	public void Init() {
		iCurPartnerShip = new YahooCricketEngineModel.PartnershipInfo();
		iBatsmenDetails = new Hashtable();
		iFowHash = new Hashtable();
	}
	
	void SetTeamSquad(MatchTeamSquad aSquad) {
		iSquad = aSquad;
	}
	
	/**
	 * IsBall is tested first, so listeners fire only for a commentary that is not a ball and is a
	 * wicket: fall of wicket with the current striker, then partnership broken.
	 */
	public void Update(YahooCricketEngineModel.BallCommentary aCommentary) {
		if(aCommentary.IsBall() == 1) {
		}
			
		else if(aCommentary.IsWicket() == 1) {
			if(iFowListener != null)
			iFowListener.OnFallOfWicket(iStriker);
				
			if(iParBrokenListener != null)
			iParBrokenListener.OnPartnershipBroken();
		}
	}
	
	/**
	 * The listener runs before the new info is stored, so during the callback CurPartnershipInfo
	 * still returns the previous partnership.
	 */
	public void UpdatePartnership(YahooCricketEngineModel.PartnershipInfo aInfo) {
			if(iPartUpdateListener != null) 
			iPartUpdateListener.OnPartnerShipUpdate(aInfo);
		
		iCurPartnerShip = aInfo;
	}
	
	/**
	 * Merges a newer snapshot while keeping this object's listeners. Strings and striker
	 * references are copied as they are, then UpdateBatsmanDetails may replace the striker and
	 * non-striker with the stored, updated entries; UpdateFow handles the wicket list and
	 * UpdatePartnership notifies and stores the partnership.
	 */
	public void Update(BattingTeamInfo aTeam) {
		iExtraRuns = aTeam.ExtraRuns();
		iLb = aTeam.LegByes();
		iNb = aTeam.NoBalls();
		iWides = aTeam.Wides();
		iByes = aTeam.Byes();
		iWicketsFall = aTeam.WicketsFall();
		iStriker = aTeam.iStriker;
		iNonStriker = aTeam.iNonStriker;
		
		UpdateBatsmanDetails(aTeam.iBatsmenDetailsList);
		
		// fow
		UpdateFow(aTeam.iFowList);
		UpdatePartnership(aTeam.iCurPartnerShip);			
		iCurPartnerShip = aTeam.iCurPartnerShip;
	}
	
	public void SetStrikerChangeListner(StrikerChangeListner aListner) {
		iStrikerListener = aListner; 
	}

	public void UnsetStrikerChangeListner() {
		iStrikerListener = null;
	}

	public void SetNewBatsmenListner(NewBatsmenListner aListner) {
		iNewBatsmenListener = aListner;
	}
	
	public void UnsetNewBatsmenListner() {
		iNewBatsmenListener = null;
	}

	public void SetHighRunNotifyListner(HighRunNotifyListner aListner) {
		iHighRunListener = aListner;
	}
	
	public void UnsetHighRunNotifyListner() {
		iHighRunListener = null;
	}

	public void SetFowListner(FallOfWicketListner aListner) {
		iFowListener = aListner;
	}
	
	public void UnsetFowListner() {
		iFowListener = null;
	}
	
	public void SetPartnershipBrokenListner(
			PartnershipBrokenListner aListner) {
		iParBrokenListener = aListner;		
	}
	
	public void UnsetPartnershipBrokenListner() {
		iParBrokenListener = null;
	}
	
	public void SetPartnerShipUpdateListner(
			PartnershipUpdateListner aListner) {
		iPartUpdateListener = aListner;		
	}
	
	public void UnsetPartnerShipUpdateListner() {
		iPartUpdateListener = null;
	}

	/**
	 * Adopts a whole new batsmen vector: status "2" becomes striker, "3" non-striker, and each
	 * entry is indexed by id, a later duplicate id overwriting the earlier one. A null vector
	 * changes nothing, and the map is not cleared, so ids from an earlier vector stay reachable.
	 */
	public void SetBatsmenDetails(Vector<?> aDetails) {
		if(aDetails != null) {
			for(int i  = 0; i < aDetails.size(); i++) {
				BatsmanDetails lDet = (BatsmanDetails) aDetails.elementAt(i);
				
				if(iStriker == null) {
				}
				
				// status "2" marks the striker, "3" the non-striker
				if(lDet.GetStatus().equals("2"))
				iStriker = lDet;
			
				else if(lDet.GetStatus().equals("3"))
				iNonStriker = lDet;
								
				iBatsmenDetails.put(lDet.GetId(), lDet);
			} 
			
			iBatsmenDetailsList = aDetails;
		}
	}
	
	/**
	 * Copies names, styles, gender, birth date, thumbnail and age from the squad profile onto the
	 * batsman and re-selects striker or non-striker by status. It does nothing for a null batsman,
	 * a missing squad or an id with no profile, and it repeats the copy on every read.
	 */
	void SetProfile(BatsmanDetails aDetails) {
		if(aDetails != null) {
			if(iSquad != null) {
				PlayerProfile lProfile = iSquad.PlayerProfile(aDetails.GetId());
		
				if(lProfile != null) {
		
					if(aDetails.GetStatus().equals("2"))
					iStriker = aDetails;
					
					else if(aDetails.GetStatus().equals("3"))
					iNonStriker = aDetails;
					
					aDetails.SetBattingStyle(lProfile.GetBattingStyle());
					aDetails.SetBowlingStyle(lProfile.GetBowlingStyle());
					aDetails.SetFullName(lProfile.GetFullName());
					aDetails.SetShortName(lProfile.GetShortName());
					aDetails.SetMediumName(lProfile.GetMediumName());
					aDetails.SetGender(lProfile.GetGender());
					aDetails.SetBirthDate(lProfile.GetBirthDate());
					aDetails.SetThumbnailUrl(lProfile.GetThumbnailUrl());
					aDetails.SetAge(lProfile.Age());
				}				
			} 
		}
	}
	
	public NowOnBaseIterator FullBatsmenScorecard() {
		if(iBatsmenDetails == null)
		return null;
		
		// Position starts at -1, so Init (position 0) must be called before GetItem, which reads
		// index iCurCount directly. Example with 3 batsmen: Init gives 0 and GetItem returns the
		// first; Next gives 1, 2, then 3, where IsNextNotReady is true and GetItem returns null.
		// Because the list is read live, a vector replaced by SetBatsmenDetails shows through.
		iBatsmenIterator = new NowOnBaseIterator() {
			
			int iCurCount = -1;
			
			public void Init() {
				iCurCount = 0;
			}
			
			public int Next() {
				if(iBatsmenDetailsList == null)
				return iCurCount;
				
				if(iCurCount < iBatsmenDetailsList.size())
				{
					iCurCount++;
				}
				
				return iCurCount;
			}
			
			public int Prev() {
				if(iCurCount >0)
				iCurCount--;
				
				return iCurCount;
			}
			
			public int GetPosition() {
				return iCurCount;
			}
			
			public void SetPosition(int aPos) {
				
			}
				
			public int End() {
				return 0;
			}
			
			public int Begin() {
				return 0;
			}

			public boolean IsNextNotReady() {
				if(iBatsmenDetailsList == null)
				return true;
				
				if(iCurCount == iBatsmenDetailsList.size())
				return true;
				
				return false;
			}

			public void MoreItemsAvailable(int aCount) {
			}

			public Object GetItem() {
				if(iBatsmenDetailsList == null)
				return null;
					
				if(iBatsmenDetailsList.size() == 0)
				return null;

				if(iCurCount >= iBatsmenDetailsList.size())
				return null;
				
				BatsmanDetails lDetails =(BatsmanDetails) iBatsmenDetailsList.get(iCurCount);
				SetProfile(lDetails);
				
				return lDetails;
			}
			
			public void RebuildIterator() {
			}
		};
		 
		return iBatsmenIterator;
	}

	public BatsmanDetails RecentDismissedBatsmen() {
		return null;
	}
	
	/**
	 * Copies only the scoring fields into lTo and keeps its identity and profile data, so
	 * references already held by listeners or the striker fields see the new figures.
	 */
	public void UpdateBatsmenFields(BatsmanDetails lFrom, BatsmanDetails lTo) {
		lTo.SetDismissalDetails(lFrom.DismissalDetails());
		lTo.SetStatus(lFrom.GetStatus());
		lTo.SetRuns(lFrom.GetRuns());
		lTo.SetBallsFaced(lFrom.GetBallsFaced());
		lTo.SetNumberOfFours(lFrom.GetNumberOfFours());
		lTo.SetNumberOfSixers(lFrom.GetNumberOfSixers());
		lTo.SetStrikeRate(lFrom.GetStrikeRate());
	}
	
	/**
	 * Walks the new vector against the stored one by index. A missing stored entry or a different
	 * id means the order changed: the whole vector is adopted through SetBatsmenDetails and the
	 * loop stops, after earlier entries were already updated in place. Otherwise each stored entry
	 * is updated in place, the stored vector is kept, and stored entries beyond the new vector's
	 * length stay as they were. With nothing stored yet or a null input, it falls back to
	 * SetBatsmenDetails.
	 */
	public void UpdateBatsmanDetails(Vector<?> aDetails) {
		if(iBatsmenDetailsList != null && aDetails != null) {
			for(int i = 0; i < aDetails.size(); i++) {
				BatsmanDetails lDet = (BatsmanDetails) aDetails.elementAt(i);
				BatsmanDetails lOrg = i < iBatsmenDetailsList.size() ? (BatsmanDetails) iBatsmenDetailsList.elementAt(i) : null;
						
				if(lOrg == null || !lDet.GetId().equals(lOrg.GetId())) {
					SetBatsmenDetails(aDetails);
					return;
				}

				// The branches are exclusive. Example: stored A "4", new A "2" takes this branch,
				// so new-batsman and partnership-broken fire but the strike-change branch and its
				// iStriker assignment are skipped for A.
				if(lOrg.GetStatus().equals("4") &&
				 !lDet.GetStatus().equals("4")) {
					UpdateBatsmenFields(lDet, lOrg);

					if(iNewBatsmenListener != null) {
						iNewBatsmenListener.OnNewBatsmenArrived(lOrg);
					}
					
					if(iParBrokenListener != null ) {
						iParBrokenListener.OnPartnershipBroken();
					}
				}
				
				else if(!lOrg.GetStatus().equals("2") && 
						lDet.GetStatus().equals("2")) {
					UpdateBatsmenFields(lDet, lOrg);

					if(iStrikerListener != null)
					iStrikerListener.OnStrikerChange(lOrg);
					
					iStriker = lOrg;
				}
				
				else {
					UpdateBatsmenFields(lDet, lOrg);
					if(lDet.GetStatus().equals("3")) {
						iNonStriker = lOrg;
					}
					
					if(lDet.GetStatus().equals("2")) {
						iStriker = lOrg;
					}
				}
			}
		}
		
		else {
			SetBatsmenDetails(aDetails);
		}
	}

	// get dismissed batsmen info
	public BatsmanDetails GetDismissedBatsmenOfWicket(YahooCricketEngineModel.FallOfWicket aWicket) {
		// Returns null when the wicket's player id was never put in the map.
		return (BatsmanDetails) iBatsmenDetails.get(aWicket.GetPlayerId());
	}
	
	/**
	 * The first list is installed through SetFowList. After that, a list is taken only if it is
	 * longer than the stored one, and the listener gets null rather than a batsman; aFow must be
	 * non-null once a list is stored.
	 */
	public void UpdateFow(Vector<?> aFow) {
		if(iFowList == null) {
			SetFowList(aFow);
		}
	
		else if(iFowList.size() < aFow.size()) {
			iFowList = null;
			iFowList = aFow;
			if(iFowListener != null) {
				iFowListener.OnFallOfWicket(null);
			}
		}
	}
	
	/**
	 * Stores the list by reference and indexes each wicket by player id; a null list is stored and
	 * leaves the map unchanged.
	 */
	public void SetFowList(Vector<?> aFow) {
		iFowList = aFow;
		if(iFowList != null) {
			for(int i = 0; i < iFowList.size(); i++) {
				YahooCricketEngineModel.FallOfWicket lWicket = (YahooCricketEngineModel.FallOfWicket) iFowList.get(i);
				iFowHash.put(lWicket.GetPlayerId(), lWicket);
			}
		}
	}
	
	/**
	 * Unlike the scorecard iterator this one is 1-based: it starts at 0, Next must come before the
	 * first GetItem, and GetItem reads element iCurCount - 1. Example with 2 wickets: Next gives
	 * 1, then 2, then -2 once exhausted, and GetItem after the first Next returns element 0.
	 */
	public NowOnBaseIterator Fow() {
		if(iFowList == null || iFowList.size() == 0) {
			return null;
		}
		
		iFowIterator = new NowOnBaseIterator() {
		
			int iCurCount = 0;
	
			public void Init() {	
			}
			
			public int Next() {
				if(iCurCount < iFowList.size()) {
					iCurCount++;
				}
				else 
				return -2;
								
				return iCurCount;
			}
	
			public int Prev() {
				if(iCurCount >0)
				iCurCount--;
				
				return iCurCount;
			}
	
			public int GetPosition() {
				return iCurCount;
			}
	
			public void SetPosition(int aPos) {
				
			}
			
			public int End() {
				return 0;
			}
	
			public int Begin() {
				return 0;
			}
	
			public boolean IsNextNotReady() {
				if(iFowList == null)
				return true;
				
				if(iCurCount >= iFowList.size()) {
					return true;
				}
				
			return false;	
			}
	
			public void MoreItemsAvailable(int aCount) {
			}
	
			public Object GetItem() {
				 
				// Each read attaches the dismissed batsman from the id map, with its profile
				// filled, to the wicket entry; the batsman is null for an unknown id, which
				// SetProfile ignores.
				YahooCricketEngineModel.FallOfWicket lItem = (YahooCricketEngineModel.FallOfWicket) iFowList.elementAt(iCurCount -1);
				
				if(lItem == null) {
					return null;
				}
				else {
					BatsmanDetails lDetails = (BatsmanDetails) iBatsmenDetails.get(lItem.GetPlayerId());
					SetProfile(lDetails);
					lItem.SetDissmissedBatsmenDetails(lDetails);
				}
				
				return lItem;
			}
	
			public void RebuildIterator() {
				
			}
		};
		
		return iFowIterator;
	}
	
    public TeamItem TeamInfo() {
		return iTeamInfo;
	}

	public BatsmanDetails Striker() {
		return iStriker;
	}

	public BatsmanDetails NonStriker() {
		return iNonStriker;
	}

	public String StrikerName() {
		return "null";
	}
	
	public String NonStrikerName() {
		return "null";
	}
	
	/**
	 * Refreshes the stored partnership with the current striker and non-striker and fills their
	 * profiles on each call, so the result tracks the latest batsmen update.
	 */
	public YahooCricketEngineModel.PartnershipInfo CurPartnershipInfo() {
		if(iCurPartnerShip != null) {
			iCurPartnerShip.SetStriker(iStriker);
			SetProfile(iStriker);
			
			iCurPartnerShip.SetNonStriker(iNonStriker);
			SetProfile(iNonStriker);	
		}
		
		return iCurPartnerShip;
	}
	
    public void SetExtraPenalty(String aPenalty) {
    	
    }
    
    public String WicketsFall() {
    	return iWicketsFall;
    }
    
    public String WicketsRemaining() {
    	return iWicketsRemaining;
    }
    
    public String BattingTeamId() {
    	return iBattingTeamId;
    }

	public void SetWicketsFall(String aWicketsFall) {
		iWicketsFall = aWicketsFall;
	}
	
	public void SetWicketsRemaining(String aWicketsRemaining) {
		iWicketsRemaining = aWicketsRemaining; 
	}

	public void SetTeamInfo(TeamInfo lBatTeamInfo) {
		iTeamInfo = lBatTeamInfo;
	}

	public void SetStriker(BatsmanDetails retrieveBatsmanDetails) {		
	}

	public void SetNonStriker(BatsmanDetails retrieveBatsmanDetails) {
	}
}
