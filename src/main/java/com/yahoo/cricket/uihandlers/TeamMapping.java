/*
 * Keeps a single shared table from team id to TeamNameItem, filled from a TeamHandler names load,
 * and uses it to look up a team's full or short name. FetchTeamMapping must report status 200
 * before ShortName and FullName can return values; before that, or after a failed load, they
 * return null.
 */
package com.yahoo.cricket.uihandlers;

import com.yahoo.cricket.model.TeamNameItem;
import com.yahoo.cricket.modelimpl.TeamNameInfo;
import com.yahoo.cricket.utils.Utils;

import java.util.Hashtable;

public class TeamMapping {
    TeamHandler iTeamHandler;

    private static TeamMapping iInstance = null;
    /**
     * Null means not loaded or the last load failed. Once it is non-null, a load has started, so
     * another FetchTeamMapping call reports 200 at once even if entries have not arrived yet.
     */
    Hashtable<String, TeamNameItem> iTeamShortNameTable = null;

    public static TeamMapping Instance() {
        if (iInstance == null) {
            iInstance = new TeamMapping();
        }
        return iInstance;
    }

    public boolean IsTeamsReady() {
        // True only once at least one entry has been stored.
        return !(iTeamShortNameTable == null || iTeamShortNameTable.size() <= 0);
    }

    private TeamMapping() {
    }

    public void FetchTeamMapping(final TeamMappingFetchListener aTeamMappingFetchListener) {
        if (iTeamShortNameTable == null) {
            iTeamShortNameTable = new Hashtable<String, TeamNameItem>();
            iTeamHandler = new TeamHandler(new TeamHandler.TeamNamesObserver() {
                @Override
                public void TeamNamesAvailable(int aCount, int aStatus) {
                    if (aStatus != 200) {
                        // Nulling the table on failure lets the next FetchTeamMapping call start a
                        // fresh load.
                        iTeamShortNameTable = null;
                        aTeamMappingFetchListener.OnTeamMappingFetchComplete(aStatus);
                    } else {
                        for (int lCount = 0; lCount < aCount; lCount++) {
                            TeamNameItem lTeamNameItem = iTeamHandler.GetTeamNameItem(lCount);
                            TeamNameInfo lTeamNameInfo = (TeamNameInfo) lTeamNameItem;
                            // Keyed by TeamId; with a repeated id, Hashtable.put keeps the later
                            // item.
                            iTeamShortNameTable.put(lTeamNameInfo.TeamId(), lTeamNameItem);
                        }
                        aTeamMappingFetchListener.OnTeamMappingFetchComplete(aStatus);
                    }
                }
            });
            iTeamHandler.FetchTeamNames();
        } else {
            aTeamMappingFetchListener.OnTeamMappingFetchComplete(200);
        }
    }

    /**
     * Returns null when there is no table, the id is null or the id is unknown. If the stored
     * short name is null, one is derived from the full name with Utils.GetTeamShortName.
     */
    public String ShortName(String TeamId) {
        String lShortName;
        if (iTeamShortNameTable == null) {
            lShortName = null;
        } else if (TeamId == null) {
            lShortName = null;
        } else {
            TeamNameInfo lTeamNameInfo = (TeamNameInfo) iTeamShortNameTable.get(TeamId);
            if (lTeamNameInfo == null) {
                lShortName = null;
            } else {
                lShortName = lTeamNameInfo.TeamShortName();
                if (lShortName == null)
                    lShortName = Utils.GetTeamShortName(lTeamNameInfo.TeamName());
            }
        }
        return lShortName;
    }

    public String FullName(String TeamId) {
        String lFullName;
        if (iTeamShortNameTable == null) {
            lFullName = null;
        } else if (TeamId == null) {
            lFullName = null;
        } else {
            TeamNameInfo lTeamNameInfo = (TeamNameInfo) iTeamShortNameTable.get(TeamId);
            lFullName = (lTeamNameInfo == null) ? null : lTeamNameInfo.TeamName();
        }
        return lFullName;
    }

    public interface TeamMappingFetchListener {
        void OnTeamMappingFetchComplete(int aStatus);
    }
}
