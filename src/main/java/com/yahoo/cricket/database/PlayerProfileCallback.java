/*
 * Receives a loaded player profile, without a status code, from ProfileCallbackForwarder.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.modelimpl.PlayerProfile;

public abstract interface PlayerProfileCallback
{
  public abstract void onProfileLoaded(PlayerProfile profile);
}
