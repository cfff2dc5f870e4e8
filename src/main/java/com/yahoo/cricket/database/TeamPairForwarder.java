/*
 * Reports the result of loadTeamByName to a NameCallback, once, guarded by the shared teamPending
 * flag.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.TeamListener;

final class TeamPairForwarder
  implements TeamListener
{
  final NameCallback callback;
  final TeamDataLoader owner;

  TeamPairForwarder(TeamDataLoader teamDataLoader, NameCallback nameCallback)
  {
    this.owner = teamDataLoader;
    this.callback = nameCallback;
  }

  @Override
  public final void onResult(int status, int count) {
    if (!this.owner.teamPending)
      return;
    // The flag is cleared before the call, so a new lookup can start from inside the callback.
    this.owner.teamPending = false;
    this.callback.onNameLoaded(status, count);
  }
}
