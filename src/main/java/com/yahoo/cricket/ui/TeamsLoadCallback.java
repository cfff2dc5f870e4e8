/*
 * Receives each team block from the loader, appends a header and the block's teams to the Teams
 * screen, and posts teams.updateRunnable to the screen's handler to refresh the list; once every
 * block is in, it posts timeoutRunnable.
 */
package com.yahoo.cricket.ui;

import com.yahoo.cricket.cache.TeamBlockListener;
import com.yahoo.cricket.modelimpl.TeamInfo;

import org.apache.http.HttpStatus;

/**
 * Handles team block responses
 *
 */
final class TeamsLoadCallback implements TeamBlockListener {
    TeamsLoadCallback(Teams t) {
        teams = t;
    }

    @Override
    public final void onAllBlocksLoaded() {
        teams.handler.post(teams.timeoutRunnable);
    }

    @Override
    public final void onBlockFetched(String blockId, int totalTeams, int responseCode) {
        // pageCount holds the HTTP status, which TeamsUpdateRunnable checks, and lastCount holds
        // the block's size.
        teams.pageCount = responseCode;
        teams.lastCount = totalTeams;
        if (teams.loading) {
            teams.resetList();
            teams.teamItems.clear();
        }
        
        if ((totalTeams > 0) && (responseCode == HttpStatus.SC_OK)) {
            // A header, view type 1, is added only for a successful, non-empty block.
            teams.teamItems.add(new IndexedValue(Teams.teamNames.get(blockId), 1));            
        }

        TeamInfo p = null;
        for (int i = 0; i < totalTeams; i++) {
          p = (TeamInfo) teams.loader.getTeam(i);
          boolean ignoreTeam = false;
          // 16 is the fallback for an unparsable ID, which the ODI filter below then excludes.
          int teamId = 16;
          try {
            teamId = Integer.parseInt(p.GetTeamId());
          } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
          }
          
          
          //in the ODI block only team ids below 16, except 11, are listed
          if (blockId.equals("InternationalODIMens")
              && (teamId >= 16 || teamId == 11)) {
            ignoreTeam = true;
          }
              
          if (!ignoreTeam) {
            
            teams.addTeam(p);
          }
        }
        teams.handler.post(teams.updateRunnable);
      }

    final Teams teams;
}
