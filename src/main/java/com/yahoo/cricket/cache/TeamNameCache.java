/*
 * Process-wide singleton that maps team ids to TeamNameInfo records, filled by load through a
 * TeamBlockCache name loader. teamsById is null until load runs and goes back to null after a
 * failed load, so a later load retries; lookups return null while it is null or the id is unknown.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.modelimpl.TeamNameInfo;
import com.yahoo.cricket.image.Utils;

import java.util.Hashtable;

public final class TeamNameCache {

	private static TeamNameCache instance;
	TeamBlockCache loader;
	Hashtable teamsById = null;
	private TeamNameCache() {
		;
	}
	public static TeamNameCache getInstance() {
		if( instance == null ) {
			instance = new TeamNameCache();
		}
		return instance;
	}
	public final String getShortName(String id) {
		String teamName = null;
		if (teamsById == null)
			return teamName;
		if (id == null)
			return teamName;
		TeamNameInfo teamInfo = (TeamNameInfo) teamsById.get(id);
		if (teamInfo == null)
			return teamName;
		
		teamName = teamInfo.TeamShortName();
		// When there is no short name, one is built as an acronym of the full name.
		if ( teamName == null)
			teamName =  Utils.teamAcronym(teamInfo.TeamName());
		
		return teamName;
	}
	
	public final void load(LoadListener listener) {
		// A second call while the first load is still running finds the map already created and
		// reports 200 at once, possibly before any entries have arrived.
		if( teamsById == null) {
			teamsById = new Hashtable();
			loader = new TeamBlockCache(new TeamNameLoadListener(this, listener));
			loader.startNameLoading();
		}
		else
			listener.onResult(200);
	}
	public final String getTeamName(String id) {
		String teamName = null;
		if (teamsById == null)
			return teamName;
		if (id == null)
			return teamName;
		TeamNameInfo teamInfo = (TeamNameInfo) teamsById.get(id);
		if (teamInfo == null)
			return teamName;
		else
			return teamInfo.TeamName();
	}
	public final boolean hasTeams() {
		return teamsById != null && teamsById.size() > 0;
	}
	public final int getTeamCount() {
		return teamsById != null ? teamsById.size() : 0;
	}

}
