/*
 * View that draws a thin horizontal line with a small V marker dipping downward at a movable x
 * position. setPosition moves the marker's center and calls invalidate only when the value
 * changes. onDraw draws the flat segments with linePaint and the two slanted strokes with
 * peakPaint, whose width depends on screen density.
 */
package com.yahoo.cricket.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;

final class TrendLineView extends View {

	private Paint linePaint;
	private Paint peakPaint;
	private int centerX;
	private int peakY;
	private int endX;
    final LiveMatchSummary summary;

	public TrendLineView(LiveMatchSummary liveMatchSummary, Context context, int width) {

		super(context);
		centerX = 0;
		peakY = 5;
		summary = liveMatchSummary;
		endX = width;
		linePaint = new Paint();
		linePaint.setColor(0xff555555);
		linePaint.setStrokeWidth(1.4F);
		linePaint.setStyle(android.graphics.Paint.Style.STROKE);
		peakPaint = new Paint();
		peakPaint.setColor(0xff555555);

		// Low density gets width 2, medium and high get 2.2, and any other density or missing
		// metrics gets 2.
		if (context.getResources() != null && context.getResources().getDisplayMetrics() != null) {
			switch (context.getResources().getDisplayMetrics().densityDpi) {
			case DisplayMetrics.DENSITY_LOW:
				peakPaint.setStrokeWidth(2F);
				break;

			case DisplayMetrics.DENSITY_MEDIUM:
				peakPaint.setStrokeWidth(2.2F);
				break;

			case DisplayMetrics.DENSITY_HIGH:
				peakPaint.setStrokeWidth(2.2F);
				break;

			default:
				peakPaint.setStrokeWidth(2F);

			}
		} else {
			peakPaint.setStrokeWidth(2F);
		}

		peakPaint.setStyle(android.graphics.Paint.Style.STROKE);

	}

	public final void setPosition(int position) {
		if (centerX != position) {
			centerX = position;
			invalidate();
		}
	}

	protected final void onDraw(Canvas canvas) {

		// The line sits at y=1 and the V dips to y=5 across 10 pixels; for example, with centerX
		// 50 it spans x from 45 to 55.
		float baselineY = 1F;
		float peakStartX = centerX - 5;
		float peakEndX = centerX + 5;

		canvas.drawLine(0F, baselineY, peakStartX, baselineY, linePaint);
		canvas.drawLine(peakStartX, baselineY, centerX, peakY, peakPaint);
		canvas.drawLine(centerX, peakY, peakEndX, baselineY, peakPaint);
		// The right segment runs to endX, the width given to the constructor, not the view's
		// measured width.
		canvas.drawLine(peakEndX, baselineY, endX, 1.0F, linePaint);
	}

}
