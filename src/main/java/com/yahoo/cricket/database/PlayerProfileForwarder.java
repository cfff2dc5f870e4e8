/*
 * Passes a player profile and status unchanged to the caller of loadPlayerProfile. The import
 * makes PlayerProfileCallback mean the commentary interface here, not this package's interface of
 * that name.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.PlayerProfileCallback;
import com.yahoo.cricket.modelimpl.PlayerProfile;

final class PlayerProfileForwarder
  implements PlayerProfileCallback
{
  final PlayerDataLoader owner;
  final PlayerProfileCallback callback;

  PlayerProfileForwarder(PlayerDataLoader playerDataLoader, PlayerProfileCallback profileListener)
  {
    this.owner = playerDataLoader;
    this.callback = profileListener;
  }

  @Override
  public final void onPlayerProfile(int status, PlayerProfile profile) {
    this.callback.onPlayerProfile(status, profile);
  }
}
