/*
 * Adapts the commentary profile callback, named in full, to this package's PlayerProfileCallback,
 * dropping the status.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.modelimpl.PlayerProfile;

final class ProfileCallbackForwarder
  implements com.yahoo.cricket.commentary.PlayerProfileCallback {
  final ModelRepository owner;
  final PlayerProfileCallback callback;

  ProfileCallbackForwarder(ModelRepository repository, PlayerProfileCallback profileCallback) {
    this.owner = repository;
    this.callback = profileCallback;
  }

  @Override
  public final void onPlayerProfile(int status, PlayerProfile profile) {
    // The status is not checked, so the profile is passed on in every case.
    this.callback.onProfileLoaded(profile);
  }
}
