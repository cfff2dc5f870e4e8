/*
 * Wraps a caller's PlayerProfileCallback so that a freshly loaded profile replaces the team's
 * roster entry at a fixed index before the caller hears of it.
 */
package com.yahoo.cricket.modelimpl;

final class TeamPlayerProfileCallback implements
		com.yahoo.cricket.commentary.PlayerProfileCallback {
	final TeamInfo team;
	final int index;
	final com.yahoo.cricket.commentary.PlayerProfileCallback delegate;

	TeamPlayerProfileCallback(TeamInfo team, int index,
			com.yahoo.cricket.commentary.PlayerProfileCallback listener) {
		this.team = team;
		this.index = index;
		this.delegate = listener;
	}

	@Override
	public final void onPlayerProfile(int status, PlayerProfile aPlayerProfile) {
		// The swap needs status 200, a profile and an index still in range; in every case the
		// delegate then gets the same status and profile.
		if (status == 200 && (aPlayerProfile != null)
				&& (team.iPlayerProfileList != null)
				&& (index < team.iPlayerProfileList.size())) {
			if (team.iPlayerProfileList == null)
				return;
			else
				// keep the captain/coach marking of the entry being replaced
				if(team.iPlayerProfileList.get(index) != null)
					aPlayerProfile.SetPersonType(((PlayerProfile)team.iPlayerProfileList.get(index)).GetPersonType());
				team.iPlayerProfileList.set(index, aPlayerProfile);

		}
		delegate.onPlayerProfile(status, aPlayerProfile);
	}
}
