/*
 * Reports the team names count for loadTeam to a TeamCallback, once, while TeamDataLoader's
 * teamPending flag is set.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.TeamListener;

final class TeamIndexForwarder
  implements TeamListener
{
  final TeamCallback callback;
  final TeamDataLoader owner;

  TeamIndexForwarder(TeamDataLoader teamDataLoader, TeamCallback teamCallback)
  {
    this.owner = teamDataLoader;
    this.callback = teamCallback;
  }

  @Override
  public final void onResult(int status, int count) {
    if (!this.owner.teamPending)
      return;
    // The flag is cleared first, so the callback can start another team lookup.
    this.owner.teamPending = false;
    this.callback.onTeamLoaded(status, count);
  }
}
