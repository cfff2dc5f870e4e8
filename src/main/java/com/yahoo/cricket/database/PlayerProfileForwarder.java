package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.PlayerProfileListener;
import com.yahoo.cricket.modelimpl.PlayerProfile;

final class PlayerProfileForwarder
  implements PlayerProfileListener
{
  final PlayerDataLoader owner;
  final PlayerProfileListener callback;

  PlayerProfileForwarder(PlayerDataLoader playerDataLoader, PlayerProfileListener profileListener)
  {
    this.owner = playerDataLoader;
    this.callback = profileListener;
  }

  /**
   * Passes status and profile unchanged; with no gate, every result reaches the listener.
   */
  @Override
  public final void onProfileResult(int status, PlayerProfile profile) {
    this.callback.onProfileResult(status, profile);
  }
}
