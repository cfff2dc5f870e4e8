/*
 * Handles the database's team-name reply: it pulls count records from the owner's database,
 * appends the non-null ones to teamNames, writes the list to the name block file if it has
 * entries, and reports the list size and status in every case, so an empty result still reaches
 * the listener.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.modelimpl.TeamNameInfo;
import com.yahoo.cricket.image.AppStorage;
import com.yahoo.cricket.image.Utils;

import java.io.File;

final class TeamNameBlockCallback implements com.yahoo.cricket.database.TeamCallback {
	
	final TeamNameLoader loader;

	TeamNameBlockCallback(TeamNameLoader loader){
		this.loader = loader;
	}
	public final void onTeamLoaded(int status, int count) {
		
		for(int i=0; i<count; i++) {
			TeamNameInfo teamInfo = loader.owner.database.getTeamName();
			if (teamInfo != null) 
				loader.owner.teamNames.add(teamInfo);
		}

		if( loader.owner.teamNames.size() > 0) {
			// store the loaded block on disk
            File appStorage = new File(AppStorage.getInstance().getStorageDir().getAbsolutePath());
            File f = new File(appStorage, "NowOnYahooTeamNamesBlockStore"+loader.owner.blockIndex+".dat");
			Utils.saveObjectToFile(f.getAbsolutePath(), loader.owner.teamNames);
		}
		
		loader.notifyBlocksLoaded(loader.owner.teamNames.size(), status);
		
	}
	
}
