/*
 * FrameLayout that still dispatches touches to its children but reports each one as handled. It
 * logs fitSystemWindows before deferring to the superclass.
 */
package com.yahoo.yadsdk.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.Constants.LogSensitivity;
import com.yahoo.yadsdk.util.Logger;

final class TouchInterceptLayout extends FrameLayout {
	public TouchInterceptLayout(Context cont) {
		super(cont);
	}
	
	// Touch events are always reported as consumed.
	@Override
	public final boolean dispatchTouchEvent(final MotionEvent motionEvent) {
		// The children's result is discarded. Returning true keeps the rest of a gesture coming to
		// this layout even when no child took the first event.
		super.dispatchTouchEvent(motionEvent);
		return true;
	}
	
	@Override
	protected final boolean fitSystemWindows(final Rect rect) {
		Logger.verbose("yadsdk_log", "ExpandVideoActivity: fitSystemWindows received...", Constants.LogSensitivity.YAHOO_SENSITIVE);
		return super.fitSystemWindows(rect);
	}
}
