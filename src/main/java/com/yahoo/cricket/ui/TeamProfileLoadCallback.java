package com.yahoo.cricket.ui;

import com.yahoo.cricket.cache.PlayerFetchListener;
import com.yahoo.cricket.data.PlayerInfo;
import com.yahoo.cricket.image.ErrorDialogs;

/**
 * Calls back when done fetching players
 *
 */
final class TeamProfileLoadCallback implements PlayerFetchListener {
  TeamProfileLoadCallback(TeamProfile teamProfileScreen) {
      profile = teamProfileScreen;
  }

  @Override
  public final void onPlayersFetched(int totalPlayers, int responseCode) {
      //set the class variables for callbacks
      profile.playerCount = totalPlayers;

      // Only a 200 with at least one player fills the rows, reading indices 0 to totalPlayers - 1
      // from the loader.
      if (200 == responseCode && totalPlayers != 0) {
          PlayerInfo p = null;
        //retreive all player objects from the loader
          for (int i = 0; i < totalPlayers; i++) {
            p = (PlayerInfo) profile.playersLoader.getPlayerProfile(i);
            profile.playerRows.add(p);
            profile.addPlayer(p, i);
          }
          profile.adapter.notifyDataSetChanged();

          profile.hideLoadingIndicator();
          profile.showPlayersBackground();
          // Further player loading starts only after the list has been refreshed and shown.
          profile.loadPlayers(profile.playerCount);
          return;
      } else {
          //no results were retreived
          profile.hideLoadingIndicator();
      }

      //display a dialog to user for empty results
      if (200 != responseCode) {
          // A non-200 status gets the generic error dialog, while a 200 with zero players gets a
          // retry dialog.
          ErrorDialogs.showErrorDialog(-1, profile, profile);
      } else {
          ErrorDialogs.showRetryDialog("Team profile unavailable", profile, profile);
      }
  }

  final TeamProfile profile;
}
