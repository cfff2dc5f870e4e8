package com.yahoo.cricket.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.data.Team;

/**
 * Handles user clicks on team list items retreives and stores the team object so it can be retreived by team profile
 *
 */
final class TeamsItemClickListener implements AdapterView.OnItemClickListener {
    TeamsItemClickListener(Teams t) {
        teams = t;
    }
    @Override
    final public void onItemClick(AdapterView parent, View v, int position, long id) {
        // Index 1 marks header rows, which ignore clicks.
        if (1 == ((IndexedValue)teams.teamItems.get(position)).getIndex()) {
            //headers are inactive
        } else {
            // The loader is stopped before leaving for the team profile.
            teams.stopLoader();
            Team selectedTeam = (Team) ((IndexedValue)teams.teamItems.get(position)).getValue();
            ObjectCache cache = ObjectCache.getInstance();
            // The profile screen receives the team through ObjectCache under "team_item", the same
            // key TeamProfilePlayerClickListener writes.
            cache.put("team_item", selectedTeam);
            Intent i = new Intent(teams, TeamProfile.class);
            teams.startActivity(i);
        }
    }
    final Teams teams;
}
