/*
 * Presents a LiveMatchInfo as a LiveMatch. The same object goes to MatchContainer for the shared
 * match queries and is also kept here with its live type for live-only queries. Day, current
 * innings, status text, state and the started, stopped, completed and live flags are all
 * forwarded. The three unset calls that take no argument clear listeners on the wrapped object.
 */
package com.yahoo.cricket.modelimpl;

import com.yahoo.cricket.model.LiveMatch;

public class LiveMatchContainer extends MatchContainer implements LiveMatch {
    /**
     * The same object the superclass holds, so both views read one shared state.
     */
    LiveMatchInfo iLiveMatchInfo;
    
    /**
     * Package-private, so only modelimpl classes can create it.
     */
    LiveMatchContainer(LiveMatchInfo aLiveMatchInfo){
        super(aLiveMatchInfo);
        iLiveMatchInfo=aLiveMatchInfo;
    }

    public String DayOfMatch() {
        return iLiveMatchInfo.DayOfMatch();
    }

    public MatchInningsInfo CurInnings() {
        return iLiveMatchInfo.CurInnings();
    }

    public String Status() {
        return iLiveMatchInfo.Status();
    }

    /**
     * Forwards to CurState; the name differs between the two classes.
     */
    public LiveMatchInfo.ELiveMatchState CurStatus() {
        return iLiveMatchInfo.CurState();
    }

    public boolean IsMatchStarted() {
        return iLiveMatchInfo.IsMatchStarted();
    }

    public boolean IsMatchStopped() {
        return iLiveMatchInfo.IsMatchStopped();
    }

    public boolean IsMatchCompleted() {
        return iLiveMatchInfo.IsMatchCompleted();
    }

    public boolean IsLiveMatch() {
        return iLiveMatchInfo.IsLiveMatch();
    }

    public void SetStatusChangeListner(StatusChangeListner aListner) {
    }

    /**
     * Clears the listener on the wrapped object, whatever registered it.
     */
    public void UnsetStatusChangeListner() {
        iLiveMatchInfo.UnsetStatusChangeListner();
    }

    public void SetTossInfoListner(TossInfoListner aListner) {
    }

    public void UnsetTossInfoListner() {
        iLiveMatchInfo.UnsetTossInfoListner();
    }

    public void SetResultInfoListner(ResultInfoListner aListner) {
    }

    public void UnsetResultInfoListner() {
        iLiveMatchInfo.UnsetResultInfoListner();
    }

    public void SetInningsChangeListner(InningsChangeListner aListner) {
    }

    public void UnsetInningsChangeListner(InningsChangeListner aListner) {
    }

    public String MatchWonTeamName() {
        return null;
    }
}
