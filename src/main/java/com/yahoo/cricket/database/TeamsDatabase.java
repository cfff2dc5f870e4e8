/*
 * Issues paged requests for teams, team names and the players of one team to a
 * TeamsServiceProvider, and relays each completion to the caller's listener. Team and team-name
 * fetches share one busy flag, so only one of the two can be pending; player fetches have their
 * own flag and can run alongside either. A request made while its flag is set is ignored without
 * notice. Records are drawn one by one through the Next accessors, which delegate to the provider.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.modelimpl.PlayerProfile;
import com.yahoo.cricket.modelimpl.TeamInfo;
import com.yahoo.cricket.modelimpl.TeamNameInfo;
import com.yahoo.cricket.serviceprovider.TeamsServiceProvider;

public class TeamsDatabase {

	TeamsServiceProvider iTeamsServiceProvider;

	/**
	 * Guards both FetchNextBlockOfTeams and FetchNextBlockOfTeamNames: set when a request is
	 * issued, cleared when the provider reports back.
	 */
	boolean iIsFetchGivenForTeams = false;
	boolean iIsFetchGivenForPlayersInTeam = false;

	public TeamsDatabase() {
		iTeamsServiceProvider = new TeamsServiceProvider();
	}

	public void FetchNextBlockOfTeams(String aTeamType, int aOffset, int aCount,
			TeamsFetchCompletedListener aTeamsFetchCompletedListener) {

		if (!iIsFetchGivenForTeams) {

			iIsFetchGivenForTeams = true;
			if (iTeamsServiceProvider != null) {

				iTeamsServiceProvider.FetchNextBlockOfTeams(aTeamType, aOffset, aCount,
						new TeamsServiceProvider.NextBlockAvailableListener() {

					@Override
					public void OnNextBlockAvailable(int aStatus, int aCount) {

						// Only the first response per request is forwarded; a repeated callback
						// finds the flag already cleared and does nothing.
						if(iIsFetchGivenForTeams){

							iIsFetchGivenForTeams = false;
							aTeamsFetchCompletedListener.OnTeamsFetchComplete(aStatus, aCount);

						}

					}
				});

			}
		}
	}	
	
	public void FetchNextBlockOfTeamNames(int aOffset, int aCount,
			TeamsNamesFetchCompletedListener aTeamsNamesFetchCompletedListener) {

		if (!iIsFetchGivenForTeams) {

			iIsFetchGivenForTeams = true;

			if (iTeamsServiceProvider != null) {

				iTeamsServiceProvider.FetchNextBlockOfTeamNames(aOffset, aCount,
						new TeamsServiceProvider.NextBlockAvailableListener() {

					@Override
					public void OnNextBlockAvailable(int aStatus, int aCount) {

						if(iIsFetchGivenForTeams){

							iIsFetchGivenForTeams = false;
							// The team-names path reports through
							// TeamsNamesFetchCompletedListener, a separate type with the same
							// method shape as TeamsFetchCompletedListener.
							aTeamsNamesFetchCompletedListener.OnTeamsFetchComplete(aStatus, aCount);

						}

					}
				});

			}
		}
	}

	public void FetchNextBlockOfPlayersInTeamWithUrl(final String aTeamType, final String aTeamId,
			final PlayersFetchCompletedListener aPlayersFetchCompletedListener) {

		if (!iIsFetchGivenForPlayersInTeam) {
			iIsFetchGivenForPlayersInTeam = true;
			// Only aTeamId goes to the provider; aTeamType is captured by the callback and echoed
			// to the listener, so the caller can tell which team the players belong to.
			iTeamsServiceProvider.FetchPlayersInTeamWithUrl(aTeamId, 
					new TeamsServiceProvider.NextBlockAvailableListener() {

				@Override
				public void OnNextBlockAvailable(int aStatus, int aCount) {

					if(iIsFetchGivenForPlayersInTeam){

						// The flag is cleared only after the listener returns, so a player fetch
						// requested from within this callback is ignored.
						aPlayersFetchCompletedListener.OnPlayersFetchComplete(aStatus, aTeamType, aTeamId,aCount);
						iIsFetchGivenForPlayersInTeam = false;

					}
				}
			});
		}
	}	
	public void FetchTeamInfo(String aTeamType, int aTeamId,
			TeamsServiceProvider.TeamInfoAvailableListener aTeamInfoAvailableListener) {
		
	}
	
	public TeamInfo NextTeamInfo(){
		return iTeamsServiceProvider.NextTeamInfo();
	}
	
	
	public TeamNameInfo NextTeamNameInfo(){
		return iTeamsServiceProvider.NextTeamNameInfo();
	}

	/**
	 * Returns the next player from the provider's latest player fetch.
	 */
	public PlayerProfile NextPlayerProfileInTeam() {
		return iTeamsServiceProvider.NextPlayerProfileInTeam();
	}

	public interface TeamsFetchCompletedListener {
		public void OnTeamsFetchComplete(int aStatus, int aCount);
	}
	
	public interface TeamsNamesFetchCompletedListener {
		public void OnTeamsFetchComplete(int aStatus, int aCount);
	}

	public interface PlayersFetchCompletedListener {
		public void OnPlayersFetchComplete(int aStatus, String aTeamType, String aTeamID, int aCount);
	}

	public interface PlayerProfileFetchCompleteListener {
		public void OnPlayerInfoFetchComplete(int aStatus, int aOffset, PlayerProfile aPlayerProfile);
	}

}
