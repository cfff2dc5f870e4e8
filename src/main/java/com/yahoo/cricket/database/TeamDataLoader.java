/*
 * Loads team data through one teams provider: team names by id, teams by name, and a team's
 * players. The team lookups share teamPending and player loads use playerPending, so one of each
 * can run at once. Forwarders clear the flag and report a count, and the getters then read items
 * from the provider.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.TeamsProvider;
import com.yahoo.cricket.modelimpl.PlayerProfile;
import com.yahoo.cricket.modelimpl.TeamInfo;
import com.yahoo.cricket.modelimpl.TeamNameInfo;

public final class TeamDataLoader
{
  TeamsProvider provider = new TeamsProvider();
  boolean teamPending = false;
  boolean playerPending = false;

  public final TeamInfo getTeamInfo() {
    return this.provider.nextTeamInfo();
  }

  public final void loadTeam(int id, TeamCallback teamCallback) {
    // A call made while a team lookup is outstanding is ignored, and teamCallback is never
    // invoked.
    if (!this.teamPending) {
      this.teamPending = true;
      if (this.provider != null)
        this.provider.fetchTeamNames(id, new TeamIndexForwarder(this, teamCallback));
    }
  }

  public final void loadTeamByName(String name, int index, NameCallback nameCallback)
  {
    // This method shares teamPending with loadTeam, so it is ignored while either lookup is
    // outstanding.
    if (!this.teamPending) {
      this.teamPending = true;
      if (this.provider != null)
        this.provider.fetchTeams(name, index, new TeamPairForwarder(this, nameCallback));
    }
  }

  public final void loadTeamPlayer(String name, String id, StatsCallback statsCallback) {
    if (this.playerPending)
      return;
    this.playerPending = true;
    // The name is only stored in the forwarder; only the id is sent to the provider.
    this.provider.fetchTeamPlayers(id, new TeamProfileForwarder(this, statsCallback, name, id));
  }

  public final TeamNameInfo getTeamName() {
    return this.provider.nextTeamNameInfo();
  }

  public final PlayerProfile getPlayerProfile() {
    return this.provider.nextPlayerProfile();
  }
}
