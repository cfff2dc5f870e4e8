package com.yahoo.cricket.cache;

import com.yahoo.cricket.modelimpl.TeamInfo;

import java.util.Comparator;

/**
 * Orders TeamInfo objects with String.compareTo on their team names, so the order is
 * case-sensitive and a null name throws.
 */
public final class TeamNameComparator implements Comparator {

	final TeamBlockCache cache;
	
	public TeamNameComparator( TeamBlockCache cache ) {
		this.cache = cache;
	}

	public final int compare(Object prev, Object next) {
		
		TeamInfo teamA = (TeamInfo) prev;
		TeamInfo teamB = (TeamInfo) next;
		return teamA.GetTeamName().compareTo(teamB.GetTeamName());
	}

}
