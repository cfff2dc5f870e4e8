/*
 * Mutable value object for one ball-by-ball commentary entry, filled field by field through its
 * setters and read back through its getters. Nothing is checked, derived or combined here: every
 * getter returns exactly what the matching setter stored. Unset string fields and the extra type
 * stay null, and unset int fields stay 0. BowlingTeamInfo.GetBowlerDetails reads getBowlerID from
 * such an item to find the matching bowler.
 */
package com.yahoo.cricket.modelimpl;

import com.yahoo.cricket.model.CommentaryItem;
import com.yahoo.cricket.model.YahooCricketEngineModel;

public class CommentaryInfo implements CommentaryItem{
    /**
     * Int fields default to 0, so a field never set reads the same as one set to 0.
     */
    int iBallNum;
    int iBattingTeamID;
    int iBattingTeamScore; 
    int iBattingTeamWickets;
    /**
     * First and second names are kept apart; nothing in this class joins them into one name.
     */
    String iBowlerFirstName;
    /**
     * Kept as a string because it is used as the Hashtable key against BowlerDetails.GetId(). The
     * lookup uses String equality, so the two must match exactly, case included.
     */
    String iBowlerID;
    String iBowlerSecondName;
    String iComments;
    int iInningsId;
    int iIsBall;
    /**
     * Int-valued indicators; this class neither interprets nor checks their values.
     */
    int iIsFallOfWicket;
    int iIsFourOrSix;
    int iMatchId;
    String iNonStrikerBatsmanFirstName;
    String iNonStrikerBatsmanSecondName;
    int iOverNum;
    int iRunScoredInBall;
    String iStrikerBatsmanFirstName;
    String iStrikerBatsmanID;
    String iStrikerBatsmanSecondName;
    /**
     * The only enum-typed field; it is null until setExtraType is called.
     */
    YahooCricketEngineModel.EExtraType iExtra;
    /**
     * Stored and returned as given, with no processing.
     */
    String iShc;
    
    public void setExtraType(YahooCricketEngineModel.EExtraType aExtraType) {
        iExtra = aExtraType;
    }
    public void setMatchId(int aMatchId) {
        iMatchId = aMatchId;
    }
    public void setOverNum(int aOverNum) {
        iOverNum = aOverNum;
    }
    public void setInningsId(int aInningsId) {
        iInningsId = aInningsId;
    }
    public void setBallNum(int aBallNum) {
        iBallNum = aBallNum;
    }
    public void setIsBall(int aIsBall) {
        iIsBall = aIsBall;
    }
    public void setIsFallOfWicket(int aIsFallOfWicket) {
        iIsFallOfWicket = aIsFallOfWicket;
    }
    public void setIsFourOrSix(int aIsFourOrSix) {
        iIsFourOrSix = aIsFourOrSix;
    }
    public void setRunScoredInBall(int aRunScoredInBall) {
        iRunScoredInBall = aRunScoredInBall;
    }
    /**
     * Passing null here makes BowlingTeamInfo.GetBowlerDetails skip its lookup and return null for
     * this item.
     */
    public void setBowlerID(String aBowlerID) {
        iBowlerID = aBowlerID;
    }
    public void setStrikerBatsmanID(String aStrikerBatsmanID) {
        iStrikerBatsmanID = aStrikerBatsmanID;
    }
    public void setBattingTeamID(int aBattingTeamID) {
        iBattingTeamID = aBattingTeamID;
    }
    public void setBattingTeamScore(int aBattingTeamScore) {
        iBattingTeamScore = aBattingTeamScore;
    }
    public void setBattingTeamWickets(int aBattingTeamWickets) {
        iBattingTeamWickets = aBattingTeamWickets;
    }
    public void setComments(String aComments) {
        iComments = aComments;
    }
    public void setBowlerFirstName(String aBowlerFirstName) {
        iBowlerFirstName = aBowlerFirstName;
    }
    public void setBowlerSecondName(String aBowlerSecondName) {
        iBowlerSecondName = aBowlerSecondName;
    }
    public void setStrikerBatsmanFirstName(String aStrikerFirstName) {
        iStrikerBatsmanFirstName = aStrikerFirstName;
    }
    public void setStrikerBatsmanSecondName(String aStrikerSecondName) {
        iStrikerBatsmanSecondName = aStrikerSecondName;
    }
    public void setNonStrikerBatsmanFirstName(String aNonStrikerFirstName) {
        iNonStrikerBatsmanFirstName = aNonStrikerFirstName;
    }
    public void setNonStrikerBatsmanSecondName(String aNonStrikerSecondName) {
        iNonStrikerBatsmanSecondName = aNonStrikerSecondName;
    }
    public void setShc(String aShc){
    	iShc=aShc;
    }

    public int getBallNum() {
        return iBallNum;
    }

    public int getBattingTeamID() {
        return iBattingTeamID;
    }

    public int getBattingTeamScore() {
        return iBattingTeamScore;
    }

    public int getBattingTeamWickets() {
        return iBattingTeamWickets;
    }

    public String getBowlerFirstName() {
        return iBowlerFirstName;
    }

    /**
     * Null when never set, which BowlingTeamInfo.GetBowlerDetails treats as having no bowler.
     */
    public String getBowlerID() {
        return iBowlerID;
    }

    public String getBowlerSecondName() {
        return iBowlerSecondName;
    }

    public String getComments() {
        return iComments;
    }

    public int getInningsId() {
        return iInningsId;
    }

    public int getIsBall() {
        return iIsBall;
    }

    public int getIsFallOfWicket() {
        return iIsFallOfWicket;
    }

    public int getIsFourOrSix() {
        return iIsFourOrSix;
    }

    public int getMatchId() {
        return iMatchId;
    }

    public String getNonStrikerBatsmanFirstName() {
        return iNonStrikerBatsmanFirstName;
    }

    public String getNonStrikerBatsmanSecondName() {
        return iNonStrikerBatsmanSecondName;
    }

    public int getOverNum() {
        return iOverNum;
    }

    public int getRunScoredInBall() {
        return iRunScoredInBall;
    }
    
    public String getStrikerBatsmanID(){
        return iStrikerBatsmanID;
    }

    public String getStrikerBatsmanFirstName() {
        return iStrikerBatsmanFirstName;
    }

    public String getStrikerBatsmanSecondName() {
        return iStrikerBatsmanSecondName;
    }
    
    public String getShc(){
    	return iShc;
    }
    /**
     * May return null if setExtraType was never called, so callers must handle that before
     * switching on the value.
     */
    public YahooCricketEngineModel.EExtraType getExtraType() {
        return iExtra;
    }
}
