/*
 * Loader callback that fills the team selection screen one block at a time. Each fetched block
 * records its status and count, clears the lists while refreshing is set, adds the block's teams
 * and posts resultRunnable to the handler. Once all blocks are loaded, it posts refreshRunnable
 * instead.
 */
package com.yahoo.cricket.ui;

import com.yahoo.cricket.cache.TeamBlockListener;
import com.yahoo.cricket.modelimpl.TeamInfo;

final class TeamSelectionDataListener implements TeamBlockListener {
	final NotificationTeamSelection selection;
	
	TeamSelectionDataListener(NotificationTeamSelection notificationTeamSelection) {
		selection = notificationTeamSelection;
	}
	
	public final void onAllBlocksLoaded() {
		selection.handler.post(selection.refreshRunnable);
	}
	
	public final void onBlockFetched(String type, int num, int status) {
		selection.statusCode = status;
		selection.teamCount = num;
		// The clear runs for every block while refreshing is set, so an earlier block's teams are
		// dropped when a later block arrives.
		if (selection.refreshing) {
			selection.clearTeamLists();
			selection.indianTeams.clear();
			selection.mensTeams.clear();
		}
		for (int i = 0; i < num; i++) {
			TeamInfo teamInfo = (TeamInfo)selection.teamLoader.getTeam(i);
			
			// An id that fails to parse keeps the default 16, which the men's ODI filter below
			// excludes.
			int tempID = 16;    
			try{
				tempID = Integer.parseInt(teamInfo.GetTeamId());
			}
			catch(NumberFormatException nfe){
				nfe.printStackTrace();
			}
			// Men's ODI list keeps only teams with ids below 16, except 11
			if(type.equals("InternationalODIMens") && !((tempID < 16) && (tempID != 11))){        
	            continue;
	        }			
			
			selection.addTeam(teamInfo);
		}		
		selection.handler.post(selection.resultRunnable);
	}
}
