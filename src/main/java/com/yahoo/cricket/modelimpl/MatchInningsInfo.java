/*
 * Holds the live state of one innings: score, target, remaining overs and runs, lead or trail
 * text, session, status, and the batting and bowling team objects. Values arrive through the Set
 * methods. SetParentMatchInfo then links each side to team 1 or team 2 of the match, and Update
 * merges another instance into this one. A registered ScoreUpdateListner is told of new scores
 * from Update and UpdateInningsScore.
 */
package com.yahoo.cricket.modelimpl;

import com.yahoo.cricket.model.BattingTeam;
import com.yahoo.cricket.model.BowlingTeam;
import com.yahoo.cricket.model.MatchInnings;
import com.yahoo.cricket.model.YahooCricketEngineModel;

public class MatchInningsInfo implements com.yahoo.cricket.model.MatchInnings {

    BattingTeamInfo iBattingTeam;
    BowlingTeamInfo iBowlingTeam;
    YahooCricketEngineModel.MatchScore iCurScore;
    String iTargetScore;
    String iOversRemaining;
    String iRunsRemaining;
    boolean iIsFollowOn, iDLApplied;
    boolean iIsLastInningsOfMatch;
    boolean iIsActiveInnings;
    String iSessionNum;
    String iPowerPlayNum;
    String iTrailByRuns;
    String iLeadByRuns;
    String iDayOfMatch;
    String iInningsDeclared;
    String iStatus;
    int iInnsNum;
    String iLeadOrTrailInfo;
    MatchInfo iMatchInfo;
    /**
     * Optional; while null, score changes notify no one.
     */
    ScoreUpdateListner iScoreListener;
    MatchInnings.LatestBallCommentaryListener iCommentaryListener;

    public MatchInningsInfo() {
        Init(); 
    }
    
    /**
     * Called by the constructor. It creates fresh team objects and sets the string fields to the
     * four-letter text "null", not a null reference. iPowerPlayNum, iCurScore and iInnsNum are not
     * touched and keep their defaults of null, null and 0.
     */
    public void Init() {
        iBowlingTeam = new BowlingTeamInfo();
        iBattingTeam = new BattingTeamInfo();
        iTargetScore = "null";
        iOversRemaining = "null";
        iRunsRemaining = "null";
        iIsFollowOn = false;
        iDLApplied = false;
        iIsLastInningsOfMatch = false;
        iIsActiveInnings = false;
        iTrailByRuns = "null";
        iLeadByRuns = "null";
        iSessionNum = "null";
        iDayOfMatch = "null";
        iInningsDeclared = "null";
        iStatus = "null";
        iLeadOrTrailInfo = "null";
    }

    /**
     * Decides which side bats by comparing the batting team id already stored on iBattingTeam with
     * team 1's id. On a match, team 1's info and squad go to the batting side and team 2's to the
     * bowling side; otherwise the roles swap. iBattingTeamId must be set beforehand, since equals
     * is called on it.
     */
    public void SetParentMatchInfo(MatchInfo aInfo) {
        String lTeamId = aInfo.GetTeam1Info().GetTeamId();
        if (iBattingTeam.iBattingTeamId.equals(lTeamId)) {
            iBattingTeam.SetTeamInfo(aInfo.GetTeam1Info());
            iBattingTeam.SetTeamSquad(aInfo.GetTeam1Squad());
            iBowlingTeam.SetTeamInfo(aInfo.GetTeam2Info());
            iBowlingTeam.SetTeamSquad(aInfo.GetTeam2Squad());
        } else {
            iBattingTeam.SetTeamInfo(aInfo.GetTeam2Info());
            iBattingTeam.SetTeamSquad(aInfo.GetTeam2Squad());
            iBowlingTeam.SetTeamInfo(aInfo.GetTeam1Info());
            iBowlingTeam.SetTeamSquad(aInfo.GetTeam1Squad());
        }

        // Runs after the team info is assigned, so the short name read here belongs to the side
        // just chosen. It is skipped while no score has been set.
        if (iCurScore != null) {
            iCurScore.SetBattingTeamName(iBattingTeam.iTeamInfo.TeamShortName());
        }
    }

    /**
     * Merges a newer snapshot. Scalar fields are replaced by reference, while the team objects
     * merge through their own Update, so the existing team instances stay in place. This object's
     * innings number and listeners are kept. A null argument changes nothing.
     */
    public void Update(MatchInningsInfo aInns) {
        if (aInns != null) {
            iCurScore = aInns.iCurScore;
            iTargetScore = aInns.iTargetScore;
            iOversRemaining = aInns.iOversRemaining;
            iRunsRemaining = aInns.iRunsRemaining;
            iIsFollowOn = aInns.iIsFollowOn;
            iDLApplied = aInns.iDLApplied;
            iIsLastInningsOfMatch = aInns.iIsLastInningsOfMatch;
            iIsActiveInnings = aInns.iIsActiveInnings;
            iTrailByRuns = aInns.iTrailByRuns;
            iLeadByRuns = aInns.iLeadByRuns;
            iSessionNum = aInns.iSessionNum;
            iDayOfMatch = aInns.iDayOfMatch;
            iPowerPlayNum = aInns.iPowerPlayNum;
            iInningsDeclared = aInns.iInningsDeclared;
            iStatus = aInns.iStatus;
            iLeadOrTrailInfo = aInns.iLeadOrTrailInfo;
            if (iBattingTeam != null) {
                iBattingTeam.Update(aInns.iBattingTeam);
            }
            if (iBowlingTeam != null) {
                iBowlingTeam.Update(aInns.iBowlingTeam);
            }
            // The listener hears the new score only when the snapshot carries one. A snapshot with
            // a null score still replaces iCurScore above but fires nothing.
            if (iScoreListener != null) {
                if (aInns.InningsScore() != null) {
                    iScoreListener.OnScoreUpdateAvailable(aInns.InningsScore());
                }
            }
        }
    }

    public void SetScoreListener(ScoreUpdateListner aListner) {
        iScoreListener = aListner;
    }

    public void UnsetScoreListner() {
        iScoreListener = null;
    }

    public void SetBallCommentaryListener(LatestBallCommentaryListener aListner) {
        iCommentaryListener = aListner;
    }

    public void UnsetBallCommentaryListener() {
        iCommentaryListener = null;
    }

    public YahooCricketEngineModel.MatchScore InningsScore() {
        return iCurScore;
    }

    /**
     * The listener is called before the field is stored, so during the callback InningsScore still
     * returns the previous score. SetInningsScore stores a score without notifying.
     */
    public void UpdateInningsScore(YahooCricketEngineModel.MatchScore aScore) {
        if (iScoreListener != null) {
            iScoreListener.OnScoreUpdateAvailable(aScore);
        }
        iCurScore = aScore;
    }

    public void SetInningsScore(YahooCricketEngineModel.MatchScore aScore) {
        iCurScore = aScore;
    }
    
    public void SetDayOfMatch(String aDay){
        iDayOfMatch = aDay;
    }
    
    public String DayOfMatch(){
        return iDayOfMatch;
    }
    
    public void SetInningsDeclared(String aDec){
        iInningsDeclared = aDec;
    }
    
    public String InningsDeclared(){
        return iInningsDeclared;
    }
    
    public void SetInngsStatus(String aStatus){
        iStatus = aStatus;
    }
    
    public String InngsStatus(){
        return iStatus;
    }

    public void SetInngsNum(int aNum) {
        iInnsNum = aNum;
    }

    public int InngsNum() {
        return iInnsNum;
    }

    public boolean IsFollowOn() {
        return iIsFollowOn;
    }

    /**
     * Any non-zero integer text counts as a follow-on: "0" gives false, while "1" or "2" give
     * true. Text that is not an integer, or null, makes Integer.parseInt throw
     * NumberFormatException.
     */
    public void SetFollowOn(String aFollowOn) {
        int l = Integer.parseInt(aFollowOn);
        if (l == 0) {
            iIsFollowOn = false;
        } else {
            iIsFollowOn = true;
        }
    }

    public String WicketsFall() {
        return null;
    }

    public void SetOversRemaining(String aRem) {
        iOversRemaining = aRem;
    }

    public String OversRemaining() {
        return iOversRemaining;
    }

    public void SetRunsRemaining(String aRuns) {
        iRunsRemaining = aRuns;
    }

    public String RunsRemaining() {
        return iRunsRemaining;
    }

    public String WicketsRemaining() {
        return null;
    }

    /**
     * CurPowerPlay and PowerPlayNo return the same field. It stays null until SetPowerPlay or
     * Update supplies a value, since Init does not set it.
     */
    public String CurPowerPlay() {
        return iPowerPlayNum;
    }

    public void SetPowerPlay(String aNum) {
        iPowerPlayNum = aNum;
    }

    public String TrailByRuns() {
        return iTrailByRuns;
    }

    public String LeadByRuns() {
        return iLeadByRuns;
    }

    public void SetLeadOrTrailInfo(String aInfo) {
        iLeadOrTrailInfo = aInfo;
    }

    /**
     * CurSession and SessionNum both read iSessionNum, which SetCurSession and Update write.
     */
    public String CurSession() {
        return iSessionNum;
    }

    public void SetCurSession(String aSessNum) {
        iSessionNum = aSessNum;
    }

    public BattingTeam BattingTeam() {
        return iBattingTeam;
    }

    public BowlingTeam BowlingTeam() {
        return iBowlingTeam;
    }

    public String TargetScore() {
        return iTargetScore;
    }

    public void SetTargetScore(String aScore) {
        iTargetScore = aScore;
    }

    public boolean IsDLApplied() {
        return iDLApplied;
    }

    public void SetDLApplied(boolean aFlag) {
        iDLApplied = aFlag;
    }

    public boolean IsLastInnings() {
        return iIsLastInningsOfMatch;
    }

    public boolean IsActiveInnings() {
        return iIsActiveInnings;
    }

    public String SessionNum() {
        return iSessionNum;
    }

    public String PowerPlayNo() {
        return iPowerPlayNum;
    }
    
    public void SetBowlingTeamInfo(BowlingTeamInfo lBowlingTeamInfo){
        
    }
    
    public String LeadOrTrailInfo(){
        return iLeadOrTrailInfo;
    }
    
    public void SetSession(String aSession){
        
    }
    
    public void SetStatus(String aStatus){
        
    }
}
