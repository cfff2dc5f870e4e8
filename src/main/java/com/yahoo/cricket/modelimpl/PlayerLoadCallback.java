/*
 * Turns the result of a team player load into the team's ordered roster. It pulls j profiles from
 * the loader, sets aside the ones whose ids match the team's captain and coach (marking them
 * person type 1 and 2), appends the rest to iPlayerProfileList, sorts them with
 * PlayerNameComparator, then puts the captain first and the coach last and reports the list size
 * to the listener.
 */
package com.yahoo.cricket.modelimpl;

import com.yahoo.cricket.data.ScoreListener;
import com.yahoo.cricket.database.StatsCallback;
import com.yahoo.cricket.database.TeamDataLoader;

import java.util.Collections;

final class PlayerLoadCallback implements StatsCallback {
	final TeamInfo team;
	final ScoreListener listener;
	final TeamDataLoader loader;

	PlayerLoadCallback(TeamInfo teamInfo, ScoreListener scoreListener, TeamDataLoader teamLoader) {
		super();
		team = teamInfo;
		listener = scoreListener;
		loader = teamLoader;
	}

	@Override
	public final void onStatsLoaded(int i, int j) {
		// With zero profiles the roster is untouched and the listener is told zero.
		if (j == 0) {
			listener.onScoreChanged(0, i);
		} else {
			PlayerProfile captainPlayer = null;
			PlayerProfile coachPlayer = null;
			for (int k = 0; k < j; k++) {
				PlayerProfile iPlayerProfile = loader.getPlayerProfile();
				if (team.iCaptainProfile != null
						&& team.iCaptainProfile.GetId().equals(
								iPlayerProfile.GetId())) {
					captainPlayer = iPlayerProfile;
					iPlayerProfile.SetPersonType(1);
				} else {
					if (team.iCoachProfile != null
							&& team.iCoachProfile.GetId().equals(
									iPlayerProfile.GetId())) {
						coachPlayer = iPlayerProfile;
						coachPlayer.SetPersonType(2);
					} else {
						team.iPlayerProfileList.add(iPlayerProfile);
					}
				}
			}

			// sorted players, with the captain first and the coach last
			Collections.sort(team.iPlayerProfileList, new PlayerNameComparator());
			// When the load lacks the captain, the team's stored captain profile is listed
			// instead, and likewise for the coach below.
			if (captainPlayer != null)
				team.iPlayerProfileList.add(0, captainPlayer);
			else if (team.iCaptainProfile != null)
				team.iPlayerProfileList.add(0, team.iCaptainProfile);
			if (coachPlayer != null)
				team.iPlayerProfileList.add(coachPlayer);
			else if (team.iCoachProfile != null)
				team.iPlayerProfileList.add(team.iCoachProfile);

			// The size counts captain and coach; i is passed through unchanged.
			listener.onScoreChanged(team.iPlayerProfileList.size(), i);

		}
	}

}
