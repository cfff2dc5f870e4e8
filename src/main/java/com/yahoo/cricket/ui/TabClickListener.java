package com.yahoo.cricket.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

/**
 * Commentary tab buttons (All, Wickets, Fours, Sixes): restores the plain style on every button
 * and selects the one clicked, whose position in tabButtons is its tab value.
 */
final class TabClickListener implements View.OnClickListener {
	final FullCommentaryLayout layout;

	TabClickListener(FullCommentaryLayout fullCommentaryLayout) {
		this.layout = fullCommentaryLayout;
	}

	@Override
	public final void onClick(View view) {
		int tab = layout.tabButtons.indexOf(view);
		for (int i = 0; i < layout.tabButtons.size(); i++) {
			Button button = (Button) layout.tabButtons.get(i);
			button.setBackgroundResource(R.drawable.fullscorecard_heading_grey);
			button.setTextColor(Color.GRAY);
		}
		layout.selectTab(tab);
	}
}
