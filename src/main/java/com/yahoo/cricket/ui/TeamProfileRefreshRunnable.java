/*
 * Redraws the team profile list after new data arrives while keeping the first visible row at the
 * top, by saving its position before notifyDataSetChanged and restoring it afterwards.
 */
package com.yahoo.cricket.ui;

/**
 * Force refreshes team profile when new info is available
 *
 */
final class TeamProfileRefreshRunnable implements Runnable {
    TeamProfileRefreshRunnable(TeamProfile teamProfileScreen) {
        profile = teamProfileScreen;
    }

    @Override
    public final void run() {
        int index = profile.listView.getFirstVisiblePosition();
        profile.adapter.notifyDataSetChanged();            
        profile.listView.setSelectionFromTop(index, 0);            
    }

    final TeamProfile profile;
}
