package com.yahoo.cricket.ui;

import android.content.Intent;
import android.view.View;

import com.yahoo.cricket.data.Team;
import com.yahoo.cricket.engine.ObjectCache;

/**
 * Opens the profile of the team whose points table row was tapped. The row's tag holds the team;
 * TeamProfile reads it under "team_item" and labels its back button from "OSDBack".
 */
final class TeamRowClickListener implements View.OnClickListener {
	final OngoingSeriesPointsTable pointsTable;

	TeamRowClickListener(OngoingSeriesPointsTable table) {
		this.pointsTable = table;
	}

	public final void onClick(View row) {
		ObjectCache objectCache = ObjectCache.getInstance();
		objectCache.put("team_item", (Team) row.getTag());
		objectCache.put("OSDBack", "OngoingSeriesPointsTable");
		Intent intent = new Intent(pointsTable, TeamProfile.class);
		pointsTable.startActivity(intent);
	}
}
