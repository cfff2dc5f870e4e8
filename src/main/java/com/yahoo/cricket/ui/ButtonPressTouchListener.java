/*
 * Marks the given button as pressed whenever its view is touched, then returns false so the touch
 * is not consumed and the view's own handling still runs.
 */
package com.yahoo.cricket.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

final class ButtonPressTouchListener implements View.OnTouchListener
{
	ButtonPressTouchListener(PlayerProfileView view, Button button)
	{
		this.view = view;
		this.button = button;
	}

	public final boolean onTouch(View v,MotionEvent event)
	{
		button.setPressed(true);
		return false;
	}

	private final PlayerProfileView view;
	private final Button button;
}
