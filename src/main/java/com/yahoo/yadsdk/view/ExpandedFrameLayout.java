/*
 * Container for an expanded ad that turns a released Back key into close(false) on its first
 * MraidWebView child. The event is then passed on to the normal FrameLayout dispatch whatever
 * happened.
 */
package com.yahoo.yadsdk.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.yahoo.yadsdk.Constants.LogSensitivity;
import com.yahoo.yadsdk.ColorPalette;
import com.yahoo.yadsdk.util.Logger;

public final class ExpandedFrameLayout extends FrameLayout {
	public ExpandedFrameLayout(Context context) {
		super(context);
		this.setBackgroundColor(ColorPalette.lightGray);
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		try{
			if(event!=null){
				int keyCode = event.getKeyCode();
				int keyAction = event.getAction();
				// Only ACTION_UP is matched, so one press closes once rather than on both the down
				// and the up event.
				if (keyCode == KeyEvent.KEYCODE_BACK && keyAction == KeyEvent.ACTION_UP) {
					Logger.info("yadsdk_log", "YExpandedFrameLayout: Back Key Pressed...Would need to close the expanded ad...", LogSensitivity.YAHOO_SENSITIVE);
					// Only direct children are searched; an MraidWebView nested inside another
					// view is not found.
					for(int i=0;i<this.getChildCount(); ++i) {
						View incomingView = this.getChildAt(i);
						if(incomingView instanceof MraidWebView) {
							{	
								Logger.info("yadsdk_log", "YExpandedFrameLayout: Calling close() on the Ad View...", LogSensitivity.YAHOO_SENSITIVE);
								((MraidWebView)incomingView).close(false);
								break;
							}
						}
					}
				}
			}
		}
		catch(Exception e){
			Logger.error("yadsdk_log", "YExpandedFrameLayout: Following exception occured while closing the expanded ad:", LogSensitivity.YAHOO_SENSITIVE);
		}
		return super.dispatchKeyEvent(event);
	}
}
