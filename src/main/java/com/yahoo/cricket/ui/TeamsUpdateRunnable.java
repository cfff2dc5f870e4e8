/*
 * Runs after each team block and either reports a failed or empty load or refreshes the list. It
 * reads pageCount, the last HTTP status, and lastCount, the last block's size, both of which
 * TeamsLoadCallback sets before posting this runnable.
 */
package com.yahoo.cricket.ui;

import android.widget.RelativeLayout;

import com.yahoo.cricket.image.ErrorDialogs;

import org.apache.http.HttpStatus;

/**
 * Updates the team list view with results
 *
 */
final class TeamsUpdateRunnable implements Runnable {
    TeamsUpdateRunnable(Teams t) {
        teams = t;
    }
    @Override
    public final void run() {
        // Either a non-200 status or a 200 with zero teams takes the error path.
        if ((HttpStatus.SC_OK != teams.pageCount) || (teams.lastCount == 0)) {
            teams.hideLoadingIndicator();
        
            // A non-200 status shows error -1; an empty success shows -4 and then a retry prompt.
            if (HttpStatus.SC_OK != teams.pageCount) {
                      ErrorDialogs.showErrorDialog(
                              -1,
                              teams,
                              teams);
            } else {
                ErrorDialogs.showErrorDialog(
                        -4,
                        teams,
                        teams);
            }
            // The retry text depends on whether earlier blocks already filled teamItems: none
            // gives the server-down message, some gives the partial-results one.
            if (HttpStatus.SC_OK == teams.pageCount) {
                if (teams.teamItems.size() == 0) {
                    ErrorDialogs.showRetryDialog(
                            "Could not get Teams. Server may be down",
                            teams,
                            teams);                
                } else {
                    ErrorDialogs.showRetryDialog(
                            "Could not get all Teams. Showing partial results",
                            teams,
                            teams);                
                }
            }
        } else {
            RelativeLayout b = (RelativeLayout) teams.findViewById(R.id.Teams_BulletsLayout);            
            b.setBackgroundResource(R.drawable.news_photos_list_style);
            
            // The first visible row is saved and restored around the redraw so the list does not
            // jump.
            int index = teams.listView.getFirstVisiblePosition();
            teams.adapter.notifyDataSetChanged();            
            teams.listView.setSelectionFromTop(index, 0);            
        }
    }
    
    final Teams teams;
}
