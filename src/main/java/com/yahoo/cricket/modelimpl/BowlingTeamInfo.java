/*
 * Keeps the bowling side's per-bowler figures for a match and tracks the current and previous
 * bowler. The first bowler list is adopted whole by SetBowlingDetails; later lists go through
 * UpdateBowlerDetails, which merges entries by id and copies the newest figures onto the objects
 * already held. Callers holding an earlier bowler reference therefore see the new figures.
 * Bowler-change and bowler-update listeners are told when the current bowler changes or is
 * refreshed, and Update(BallCommentary) drives the end-of-over listener. Squad profile data is
 * copied onto a bowler only when it is read, through SetProfile, so names and styles stay empty
 * until SetTeamSquad has supplied a squad.
 */
package com.yahoo.cricket.modelimpl;

import android.util.Log;

import com.yahoo.cricket.model.BowlingTeam;
import com.yahoo.cricket.model.CommentaryItem;
import com.yahoo.cricket.model.NowOnBaseIterator;
import com.yahoo.cricket.model.TeamItem;
import com.yahoo.cricket.model.YahooCricketEngineModel;

import java.util.Hashtable;
import java.util.Vector;

public class BowlingTeamInfo implements BowlingTeam {
    NowOnBaseIterator iBowlerIterator;
    /**
     * Null until the first non-null list arrives. It is the caller's Vector itself, stored without
     * copying, and new bowlers are appended to it, so the caller's vector grows too.
     */
    Vector<BowlerDetails> iBowlerDetailsList;
    MatchTeamSquad iSquad;
    BowlerDetails iCurBowler;
    BowlerDetails iPrevBowler;
    TeamInfo iTeamInfo;
    int iInns;
    String iTeamId = "null";
    EndOfOverListner iEndOfOverListener = null;
    BowlerChangeListner iBowlerChangeListener = null;
    /**
     * Keyed by GetId() and holding the same objects as iBowlerDetailsList, so a change made
     * through either one is seen in both. If the first list repeats an id, the list keeps both
     * entries and the map keeps the last.
     */
    Hashtable<String, BowlerDetails> iBowlerDetails = new Hashtable<String, BowlerDetails>();
    BowlerUpdateListener iBowlerUpdateListener;

    void SetTeamSquad(MatchTeamSquad aSquad){
        iSquad = aSquad;
    }

    /**
     * Fires only for an entry that is a ball (IsBall nonzero) whose ball number is 6; every other
     * entry, or a missing listener, does nothing.
     */
    public void Update(YahooCricketEngineModel.BallCommentary aCommentary){
        if ((aCommentary.IsBall()!=0) && (aCommentary.GetBallNumber()==6) && (iEndOfOverListener!=null)) {
            iEndOfOverListener.OnEndOfOver();
        }
    }

    /**
     * Only the other object's bowler list is merged; its current and previous bowler, team info
     * and listeners are ignored.
     */
    public void Update(BowlingTeamInfo aUpdate){
        UpdateBowlerDetails(aUpdate.iBowlerDetailsList);
    }

    /**
     * Copies figures only: names, styles and other profile fields on aCur are kept, and aCur keeps
     * its identity in both collections.
     */
    void UpdateBowlerFields(BowlerDetails aLat, BowlerDetails aCur){
        aCur.SetStatus(aLat.GetStatus());
        aCur.SetNumberOfOversBowled(aLat.GetNumberOfOversBowled());
        aCur.SetNumberOfMaidens(aLat.GetNumberOfMaidens());
        aCur.SetRuns(aLat.GetRuns());
        aCur.SetWicketsTaken(aLat.WicketsTaken());
        aCur.SetEconomyRate(aLat.GetEconomyRate());
        aCur.SetWides(aLat.GetWides());
        aCur.SetNoBalls(aLat.GetNoBalls());
        aCur.SetTotalExtras(aLat.GetTotalExtras());
    }

    /**
     * A null list is ignored. The first non-null list is adopted as is; after that, each entry is
     * matched by id against the Hashtable.
     */
    public void UpdateBowlerDetails(Vector<BowlerDetails> aDetails) {
        if (aDetails != null) {
            if (iBowlerDetailsList == null) {
                SetBowlingDetails(aDetails);
            } else {
                for (int i = 0; i < aDetails.size(); i++) {
                    BowlerDetails lLat = aDetails.elementAt(i);
                    BowlerDetails lCur = iBowlerDetails.get(lLat.GetId());

                    // An unseen id is added to both collections. If its status is "2" it becomes
                    // current, and the old current bowler moves to previous.
                    if (lCur == null) {
                        //Add the bowler details to hashtable
                        Log.d("BowlingTeamInfo:UpdateBowlerDetails", "Latest bowler is added");
                        iBowlerDetails.put(lLat.GetId(), lLat);
                        iBowlerDetailsList.add(lLat);
                        if (lLat.GetStatus().equals("2")) {
                            iPrevBowler = iCurBowler;
                            iCurBowler = lLat;
                            if (iBowlerChangeListener != null) {
                                iBowlerChangeListener.OnBowlerChange(lLat);
                            }
                        }
                    } else {
                        // A bowler already held whose stored status was not "2" now arrives with
                        // "2". Example: A is current and B arrives this way, so prev becomes A,
                        // cur becomes B, and the change listener gets B. B's stored status is then
                        // set to "2", so B's next update takes the branch below.
                        if ((!lCur.GetStatus().equals("2")) && (lLat.GetStatus().equals("2"))) { //Bowler changed
                            //Changing the cur and prev status
                            iPrevBowler = iCurBowler;
                            iCurBowler = lCur;
                            //Update the latest status
                            UpdateBowlerFields(lLat, lCur);
                            if (iBowlerChangeListener != null) {
                                iBowlerChangeListener.OnBowlerChange(lCur);
                            }
                        } else if (lLat.GetStatus().equals("2")) {
                        	iCurBowler = lCur;
                        	SetProfile(iCurBowler);
                        	//Update the latest status
                        	UpdateBowlerFields(lLat, lCur);
                        	if (iBowlerUpdateListener!=null){
                        		iBowlerUpdateListener.OnBowlerUpdate(lCur);
                        	}
                        } else {
                            //Update the latest status
                            UpdateBowlerFields(lLat, lCur);
                            //No need to notify anything here
                        }
                    }
                }
            }
        }
    }

    @Override
    public void SetEndOfOverListner(EndOfOverListner aListner) {
        iEndOfOverListener = aListner;
    }

    @Override
    public void UnsetEndOfOverListner() {
        iEndOfOverListener = null;
    }

    @Override
    public void SetBowlerChangeListner(BowlerChangeListner aListner) {
        iBowlerChangeListener = aListner;
    }

    @Override
    public void UnsetBowlerChangeListner() {
        iBowlerChangeListener = null;
    }

    /**
     * The map is not cleared, so ids from an earlier list stay reachable by GetBowlerDetails. The
     * last entry whose IsNowBowling is true becomes current, and iPrevBowler is untouched. Passing
     * null sets the list to null, so the next UpdateBowlerDetails adopts its input whole again.
     */
    public void SetBowlingDetails(Vector<BowlerDetails> aDetails) {
        iBowlerDetailsList=aDetails;
        if (iBowlerDetailsList != null) {
            for (int i = 0; i < iBowlerDetailsList.size(); i++) {
                BowlerDetails lDet = iBowlerDetailsList.elementAt(i);
                iBowlerDetails.put(lDet.GetId(), lDet);
                if (lDet.IsNowBowling()) {
                    iCurBowler = lDet;
                    SetProfile(iCurBowler);
                }
            }
        }
    }

    /**
     * Does nothing when there is no squad, no bowler, or no profile for the id. It also makes a
     * bowler with status "2" current, so the reads that call it (CurBowler, GetItem,
     * GetBowlerDetails) can move iCurBowler.
     */
    void SetProfile(BowlerDetails aDetails){
        if (iSquad!=null && aDetails!=null){
            PlayerProfile lProfile = iSquad.PlayerProfile(aDetails.GetId());
            if(lProfile!=null){
                if (aDetails.GetStatus().equals("2")) {
                    iCurBowler = aDetails;
                }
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

    /**
     * Each call builds a new iterator and replaces iBowlerIterator. The iterator reads the live
     * list, so bowlers appended after it was created are still reached.
     */
    public NowOnBaseIterator FullBowlerDetails() {
        iBowlerIterator = new NowOnBaseIterator() {
            int iCurCount;

            public void SetPosition(int aPos) {
            }

            public void RebuildIterator() {
            }

            public int Prev() {
                // The position counts items already stepped over: after Init it is 0, and Prev
                // stops at 0.
                if (iCurCount >0) {
                    iCurCount--;
                }
                return iCurCount;
            }

            public int Next() {
                // Stops at the list size. With 3 bowlers, Next returns 1, 2, 3, then keeps
                // returning 3.
                if (iCurCount < iBowlerDetailsList.size()) {
                    iCurCount++;
                }
                return iCurCount;
            }

            public void MoreItemsAvailable(int aCount) {
            }

            // True before any list exists, and once every item has been stepped over, for example
            // at position 3 of 3.
            public boolean IsNextNotReady() {
                if(iBowlerDetailsList==null)
                	return true;
                else
                	return (iCurCount >= iBowlerDetailsList.size());
            }

            public void Init() {
                iCurCount = 0;
            }

            public int GetPosition() {
                return iCurCount;
            }

            public Object GetItem() {
                // Reads at position minus one, so Next must have moved at least once: position 1
                // gives element 0.
                BowlerDetails lDetails = iBowlerDetailsList.elementAt(iCurCount - 1);
                SetProfile(lDetails);
                return lDetails;
            }
            
            public int End() {
                return 0;
            }
            
            public int Begin() {
                return 0;
            }
        };
        return iBowlerIterator;
    }

    /**
     * Fills in the profile before returning; the result is null until some bowler has been made
     * current.
     */
    public BowlerDetails CurBowler() {
        SetProfile(iCurBowler);
        return iCurBowler;
    }

    public BowlerDetails PrevBowler() {
        return iPrevBowler;
    }

    public BowlerDetails GetBowlerDetails(CommentaryItem aItem) {
        BowlerDetails lDetails = null;
        // Returns null for a null item, a null bowler id or an empty map; an unknown id also
        // yields null from the lookup.
        if(!(aItem == null || aItem.getBowlerID() == null || iBowlerDetails == null || iBowlerDetails.size() == 0)){
            lDetails = iBowlerDetails.get(aItem.getBowlerID());
            SetProfile(lDetails);
        }
        return lDetails;
    }

    public TeamItem TeamInfo() {
        return iTeamInfo;
    }

    public int Innings() {
        return iInns;
    }

    public void SetTeamInfo(TeamInfo lBowlTeamInfo) {
        iTeamInfo = lBowlTeamInfo;
    }

    public void SetPreviousBowlerId(
            BowlerDetails retrieveBowlerDetails) {
    }

    public void SetCurrentBowlerId(
            BowlerDetails retrieveBowlerDetails) {
    }

    public String TeamId() {
        return iTeamId;
    }
    
    public String CurrentBowlerName(){
    	return "null";
    }
    
    public String PreviousBowlerName(){ 
    	return "null";
    }
}
