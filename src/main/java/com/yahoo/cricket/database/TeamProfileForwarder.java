/*
 * Reports the team player count for loadTeamPlayer to a StatsCallback while playerPending is set,
 * then clears the flag.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.TeamListener;

final class TeamProfileForwarder
  implements TeamListener
{
  final StatsCallback callback;
  final TeamDataLoader owner;
  final String name;
  final String id;

  TeamProfileForwarder(TeamDataLoader teamDataLoader, StatsCallback statsCallback, String name, String id)
  {
    this.owner = teamDataLoader;
    this.callback = statsCallback;
    this.name = name;
    this.id = id;
  }

  @Override
  public final void onResult(int status, int count) {
    // A result that arrives when no player load is pending is dropped.
    if (!this.owner.playerPending)
      return;
    // playerPending is still set while the callback runs, so a loadTeamPlayer call made from it is
    // ignored.
    this.callback.onStatsLoaded(status, count);
    this.owner.playerPending = false;
  }
}
