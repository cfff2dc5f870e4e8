/*
 * Passes a thumbnail result, with its status and string value, unchanged to the wrapped
 * ThumbnailCallback for loadPlayerName.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.ThumbnailCallback;

final class PlayerNameForwarder
  implements ThumbnailCallback
{
  final PlayerDataLoader owner;
  final ThumbnailCallback callback;

  PlayerNameForwarder(PlayerDataLoader playerDataLoader, ThumbnailCallback thumbnailCallback)
  {
    this.owner = playerDataLoader;
    this.callback = thumbnailCallback;
  }

  @Override
  public final void onThumbnail(int status, String value) {
    // There is no pending check, so every reported result is forwarded.
    this.callback.onThumbnail(status, value);
  }
}
