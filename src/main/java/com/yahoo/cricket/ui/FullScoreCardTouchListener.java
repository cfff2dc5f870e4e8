/*
 * Tracks vertical drags on the full scorecard to show or hide its bottom bar (FullScoreCard_RL2).
 * Shared layout fields hold the drag state: compactMode marks a drag in progress, zoomFactor holds
 * the Y where the drag began, widthRatio holds the Y at release, and heightRatio holds the running
 * scrolled distance. On release, a downward drag shows the bar. An upward drag adds to heightRatio
 * and hides the bar once that total reaches the summed row heights of the batting, middle and top
 * tables.
 */
package com.yahoo.cricket.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;

final class FullScoreCardTouchListener implements View.OnTouchListener {
	final FullScoreCardLayout layout;

	FullScoreCardTouchListener(FullScoreCardLayout fullScoreCardLayout) {
		this.layout = fullScoreCardLayout;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		boolean slideDown = true;
		boolean released = false;
		TableLayout tableLayout;
		int totalTableHeight = 0;
		int i;
		// An invisible view, or a layout with no batting table yet, returns true and consumes the
		// event without touching the drag state.
		if (view.getVisibility() != View.VISIBLE) {
			return slideDown;
		}
		event.getAction();
		((ScrollView) layout.findViewById(R.id.FullScoreCard_scroll))
				.getHeight();
		if (layout.battingTable == null) {
			return slideDown;
		} else {
			layout.battingTable.getBottom();
		}
		// Sum the measured heights of the rows of all score tables
		for (int row = 0; row < layout.battingTable.getChildCount(); row++) {
			totalTableHeight += layout.battingTable.getChildAt(row)
					.getMeasuredHeight();
		}
		tableLayout = layout.views.middleTable;
		for (i = 0; i < tableLayout.getChildCount(); i++) {
			totalTableHeight += tableLayout.getChildAt(i).getMeasuredHeight();
		}
		tableLayout = layout.views.topTable;
		for (i = 0; i < tableLayout.getChildCount(); i++) {
			totalTableHeight += tableLayout.getChildAt(i).getMeasuredHeight();
		}
		slideDown = false;
		// MOVE and DOWN both record the start Y, but only for the first event of a drag;
		// compactMode stops later MOVE events from overwriting it.
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (!layout.compactMode) {
				layout.zoomFactor = event.getY();
				layout.compactMode = true;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			layout.widthRatio = event.getY();
			released = true;
			layout.compactMode = false;
		} else if (event.getAction() == MotionEvent.ACTION_DOWN
				&& !layout.compactMode) {
			layout.zoomFactor = event.getY();
			layout.compactMode = true;
		}
		if (!released) {
			return slideDown;
		}
		// Drag finished: track the scrolled distance and show or hide the bottom bar
		if (layout.widthRatio > layout.zoomFactor) {
			if (layout.zoomFactor < 0.0f) {
				layout.zoomFactor = 0.0f;
			}
			layout.heightRatio -= layout.widthRatio - layout.zoomFactor;
			((RelativeLayout) layout.findViewById(R.id.FullScoreCard_RL2))
					.setVisibility(View.VISIBLE);
			return slideDown;
		}
		// Example: a drag starts at Y 300 and ends at Y 100, so heightRatio grows by 200; if the
		// tables total 150 px, the bar is hidden.
		layout.heightRatio += layout.zoomFactor - layout.widthRatio;
		if (layout.heightRatio >= totalTableHeight) {
			((RelativeLayout) layout.findViewById(R.id.FullScoreCard_RL2))
					.setVisibility(View.GONE);
		}
		return slideDown;
	}
}
