/*
 * Relays a full player profile result unchanged to the caller's callback. It checks no pending
 * flag, so every result the player API reports through it is delivered.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.FullPlayerProfileCallback;
import com.yahoo.cricket.modelimpl.FullPlayerProfile;

final class FullPlayerProfileForwarder
  implements FullPlayerProfileCallback
{
  /**
   * This field has the same interface type the class implements, so the wrapper adds nothing
   * between the API and the caller.
   */
  final FullPlayerProfileCallback callback;
  final PlayerDataLoader owner;

  FullPlayerProfileForwarder(PlayerDataLoader playerDataLoader, FullPlayerProfileCallback fullProfileCallback)
  {
    this.owner = playerDataLoader;
    this.callback = fullProfileCallback;
  }

  @Override
  public final void onFullProfile(int status, FullPlayerProfile profile) {
    this.callback.onFullProfile(status, profile);
  }
}
