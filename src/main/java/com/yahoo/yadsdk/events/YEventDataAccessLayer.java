package com.yahoo.yadsdk.events;

import android.content.Context;

import java.util.ArrayList;

/**
 * Storage for events waiting to be sent. Implementations choose where the data lives and on which
 * thread the extract callback runs.
 */
public interface YEventDataAccessLayer 
{
	/**
	 * This method appends the passed events data (usually from the event manager)
	 * into the underlying store provided by the implementation
	 * 
	 * @param 	context				Reference to the application context
	 * @param 	eventQueue			Queue of event data that is required to be appended to the log data
	 */
	public void appendData(Context context, ArrayList<YEventData> eventQueue);
	
	/**
	 * This method provides the event data by reading it from the underlying store
	 * and passes it back through the callback to the caller
	 * 
	 * @param 	context				Reference to the application context
	 * @param 	eventLoadedCallback	Reference to the callback that needs to be executed with the read event data
	 */
	public void extractData(Context context, YEventManager.EventLoadedCallback eventLoadedCallback);
	
	/**
	 * This method removes the underlying store completely
	 * 
	 * @param 	context				Reference to the application context
	 */
	public void clearData(Context context);
}
