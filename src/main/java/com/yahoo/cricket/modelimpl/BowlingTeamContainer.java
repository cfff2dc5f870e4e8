/*
 * Wraps a BowlingTeamInfo so it can be handed out as a BowlingTeam, forwarding bowler queries, the
 * bowler iterator and listener registration to the wrapped object, which stores the listeners and
 * fires them.
 */
package com.yahoo.cricket.modelimpl;

import com.yahoo.cricket.model.BowlingTeam;
import com.yahoo.cricket.model.NowOnBaseIterator;

public class BowlingTeamContainer implements BowlingTeam{
    /**
     * Each forwarded call reads or changes this object's state, so later updates to it show
     * through the container.
     */
    BowlingTeamInfo iBowlingTeamInfo;
    
    /**
     * Package-private, so only classes in modelimpl can build a container.
     */
    BowlingTeamContainer(BowlingTeamInfo aBowlingTeamInfo) {
        iBowlingTeamInfo = aBowlingTeamInfo;
    }
    
    @Override
    public NowOnBaseIterator FullBowlerDetails() {
        return iBowlingTeamInfo.FullBowlerDetails();
    }

    @Override
    public BowlerDetails CurBowler() {
        return iBowlingTeamInfo.CurBowler();
    }

    @Override
    public BowlerDetails PrevBowler() {
        return iBowlingTeamInfo.PrevBowler();
    }

    @Override
    public TeamInfo TeamInfo() {
        return null;
    }
    
    @Override
    public void SetEndOfOverListner(EndOfOverListner aListner) {
        iBowlingTeamInfo.SetEndOfOverListner(aListner);
    }

    @Override
    public void UnsetEndOfOverListner() {
        iBowlingTeamInfo.UnsetEndOfOverListner();
    }

    @Override
    public void SetBowlerChangeListner(BowlerChangeListner aListner) {
        iBowlingTeamInfo.SetBowlerChangeListner(aListner);
    }

    @Override
    public void UnsetBowlerChangeListner() {
        iBowlingTeamInfo.UnsetBowlerChangeListner();
    }

}
