/*
 * Opens the player profile screen for a tapped row: it looks up the PlayerInfo at the clicked
 * position in playerRows, stores it and the current team in the shared ObjectCache, and starts
 * PlayerProfileView, handing the data over through the cache rather than intent extras.
 */
package com.yahoo.cricket.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.data.PlayerInfo;

/**
 * Launches player profile screen when player info is clicked
 *
 */
final class TeamProfilePlayerClickListener implements AdapterView.OnItemClickListener {
    TeamProfilePlayerClickListener(TeamProfile teamProfileScreen) {
        profile = teamProfileScreen;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {    
        PlayerInfo p = (PlayerInfo) profile.playerRows.get(position);
        ObjectCache cache = ObjectCache.getInstance();
        cache.put("player_profile_item", p);
        cache.put("team_item", profile.team);
        // A thumbnail file path is put in the cache only if one was recorded for the player's URL;
        // otherwise no image entry is put.
        String file = (String) profile.cachedFiles.get(p.GetThumbnailUrl());
        if (file != null) {
            cache.put("player_profile_image", file);
        }
        Intent i = new Intent(profile, PlayerProfileView.class);
        profile.startActivity(i);        
    }

    final TeamProfile profile;
}
