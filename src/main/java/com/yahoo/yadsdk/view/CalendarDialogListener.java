/*
 * Handles the buttons of a dialog that asks whether to add a calendar event. Any outcome other
 * than a successful add is reported to the web view as an error tagged createCalendarEvent.
 */
package com.yahoo.yadsdk.view;

import android.content.DialogInterface;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.Constants.LogSensitivity;
import com.yahoo.yadsdk.util.Logger;

final class CalendarDialogListener implements DialogInterface.OnClickListener {
	final AdWebViewClient client;
	
	final String calendarEvent;
	
	CalendarDialogListener(final AdWebViewClient webViewClient, final String event) {
		this.client = webViewClient;
		calendarEvent = event;
	}
	
	@Override
	public final void onClick(final DialogInterface dialogInterface, final int which) {
		// -1 is DialogInterface.BUTTON_POSITIVE and -2 below is BUTTON_NEGATIVE. Any other value,
		// such as the neutral button, does nothing.
		if (which == -1) {
			try {
				// A -1L return marks a failed insert and is reported as -301. This keeps it apart
				// from -302 for an exception and -300 for a cancel.
				if (this.client.webView.addCalendarEvent(calendarEvent) == -1L) {
					Logger.warn("yadsdk_log", "YWebView: unable to add calender event", Constants.LogSensitivity.YAHOO_SENSITIVE);
					this.client.webView.handleError(-301, "createCalendarEvent");
				}
			}
			catch (Exception localException) {
				Logger.error("yadsdk_log", "YWebView: Some exception while adding calender event" + localException.getMessage(), Constants.LogSensitivity.YAHOO_SENSITIVE);
				this.client.webView.handleError(-302, "createCalendarEvent");
			}
		}
		else if (which == -2) {
			Logger.info("yadsdk_log", "YWebView: User canceled calender event", Constants.LogSensitivity.YAHOO_SENSITIVE);
			this.client.webView.handleError(-300, "createCalendarEvent");
		}
	}
}
