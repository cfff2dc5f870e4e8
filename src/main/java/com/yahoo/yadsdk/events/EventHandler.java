/*
 * Contract for event handlers: clear stored events, handle events and report through a callback,
 * and process a batch given as two event lists.
 */
package com.yahoo.yadsdk.events;

import android.content.Context;

import java.util.ArrayList;

public interface EventHandler
{
	void clearStoredEvents(Context context);

	void handleEvent(Context context, EventsCallback eventsCallback);

	void processBatch(Context argContext, ArrayList pEvents, ArrayList rEvents);
}
