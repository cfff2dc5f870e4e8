/*
 * Keeps a team's squad as the list of player ids given at construction and, once SetTeamSquad has
 * run, the player profiles that PlayerProfile searches by id.
 */
package com.yahoo.cricket.modelimpl;

import com.yahoo.cricket.engine.NowonArrayList;

public class MatchTeamSquad {
    
    NowonArrayList<String> iTeamSquadIdList;
    NowonArrayList<PlayerProfile> iTeamSquad;
    int iTeamId;

    public MatchTeamSquad(NowonArrayList<String> aSquad) {
        iTeamSquadIdList = aSquad;
    }

    public NowonArrayList<String> TeamSquadIdList() {
        return iTeamSquadIdList;
    }

    /**
     * Linear scan that returns the first profile whose id equals aPlayerId, or null if none does.
     * SetTeamSquad must have been called first.
     */
    public PlayerProfile PlayerProfile(String aPlayerId) {
        for (int i = 0; i < iTeamSquad.Size(); i++) {
            if (aPlayerId.equals(iTeamSquad.Get(i).GetId())) {
                return iTeamSquad.Get(i);
            }
        }
        return null;
    }

    public void SetTeamSquad(NowonArrayList<PlayerProfile> aSquad) {
        iTeamSquad = aSquad;
    }

    /**
     * The cast keeps only the low 32 bits, so ids above Integer.MAX_VALUE change value.
     */
    public void SetTeamId(long aTeamId) {
        iTeamId = (int) aTeamId;
    }
}
