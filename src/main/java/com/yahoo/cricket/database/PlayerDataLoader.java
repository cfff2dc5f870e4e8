/*
 * Starts player data requests on one player API, wrapping each caller callback in a forwarder that
 * passes the result straight through. None of the three calls checks pending, so several requests
 * can run at once.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.FullPlayerProfileCallback;
import com.yahoo.cricket.commentary.PlayerApi;
import com.yahoo.cricket.commentary.PlayerProfileCallback;
import com.yahoo.cricket.commentary.ThumbnailCallback;

public final class PlayerDataLoader
{
  private PlayerApi api = new PlayerApi();
  private boolean pending = false;

  public final void loadPlayerStats(String playerId, FullPlayerProfileCallback fullProfileCallback)
  {
    // The forwarder hands the status and profile to fullProfileCallback unchanged.
    this.api.fetchFullProfile(playerId, new FullPlayerProfileForwarder(this, fullProfileCallback));
  }

  /**
   * PlayerProfileCallback here means the imported commentary interface, which shadows the type of
   * that name in this package.
   */
  public final void loadPlayerProfile(String playerId, PlayerProfileCallback profileListener) {
    this.api.fetchPlayerProfile(playerId, new PlayerProfileForwarder(this, profileListener));
  }

  /**
   * Requests the thumbnail for playerId; the value comes back as a string through onThumbnail.
   */
  public final void loadPlayerName(String playerId, ThumbnailCallback thumbnailCallback)
  {
    this.api.fetchThumbnail(playerId, new PlayerNameForwarder(this, thumbnailCallback));
  }
}
