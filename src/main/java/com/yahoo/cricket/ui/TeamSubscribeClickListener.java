package com.yahoo.cricket.ui;

import android.view.View;

import com.yahoo.cricket.push.SubscriptionToggle;

/**
 * A team row's subscribe toggle: the same role as SummaryPushClickListener has for a match.
 */
final class TeamSubscribeClickListener implements View.OnClickListener {

    final String text;
    final TeamSubscribeAdapter adapter;

	TeamSubscribeClickListener(TeamSubscribeAdapter teamSubscribeAdapter, String teamName) {
		adapter = teamSubscribeAdapter;
		text = teamName;
	}

	public final void onClick(View view) {

		// The team selection screen fills both the context and the activity role.
		SubscriptionToggle.onSubscribeClicked(adapter.selection, view, text, adapter.selection);
	}

}
