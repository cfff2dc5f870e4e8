package com.yahoo.cricket.cache;

import com.yahoo.cricket.modelimpl.TeamInfo;
import com.yahoo.cricket.image.AppStorage;
import com.yahoo.cricket.image.Utils;

import java.io.File;
import java.util.Collections;

final class TeamBlockCallback implements com.yahoo.cricket.database.NameCallback {

	final TeamBlockLoader loader;

	TeamBlockCallback(TeamBlockLoader loader) {
		this.loader = loader;
	}
	/**
	 * While paused the result is dropped and awaitingFetch stays true, so resumeLoading can
	 * refetch the same block.
	 */
	public final void onNameLoaded(int status, int count) {
		
		if(!loader.paused)
		{
			loader.awaitingFetch = false;
			
			for(int i=0; i<count; i++) {
				TeamInfo teamInfo = loader.cache.database.getTeamInfo();
				if (teamInfo != null) 
					loader.cache.teams.add(teamInfo);
			}
			
			if( loader.cache.teams.size() > 0) {
				// sort by team name and store the block on disk
				Collections.sort(loader.cache.teams, new TeamNameComparator(loader.cache));
                File appStorage = new File(AppStorage.getInstance().getStorageDir().getAbsolutePath());
                File f = new File(appStorage, "NowOnYahooTeamsBlockStore"+loader.cache.blockIndex+".dat");
				Utils.saveObjectToFile(f.getAbsolutePath(), loader.cache.teams);
			}
			// An empty or failed result is reported too, so the screen can show its error.
			if( loader.cache.teams != null )
				loader.notifyBlockFetched(loader.cache.teams.size(), status);
		}
		else
			loader.fetchDropped = true;
	}
}
