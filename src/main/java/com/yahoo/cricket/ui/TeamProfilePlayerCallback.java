/*
 * Forwards each player profile delivered through the squad thumbnail listener to
 * TeamProfile.addPlayer, passing count through as the second argument, where
 * TeamProfileLoadCallback passes the row index.
 */
package com.yahoo.cricket.ui;

import com.yahoo.cricket.cache.SquadThumbnailListener;
import com.yahoo.cricket.modelimpl.PlayerProfile;

/**
 * Handles player profile responses
 *
 */
final class TeamProfilePlayerCallback implements SquadThumbnailListener {
    TeamProfilePlayerCallback(TeamProfile teamProfileScreen) {
        profile = teamProfileScreen;
    }

    @Override
    public final void onPlayerProfile(int count, PlayerProfile p) {
        profile.addPlayer(p, count);
    }

    final TeamProfile profile;
}
