/*
 * Runnable that the dispatcher's scheduler executes to run one send pass on the wrapped
 * dispatcher.
 */
package com.yahoo.yadsdk.events;

final class DispatchTask implements Runnable
{
	final Dispatcher dispatcher;
	
	DispatchTask(final Dispatcher dispatcher)
	{
		this.dispatcher = dispatcher;
	}

	@Override
	public final void run()
	{
		dispatcher.sendPendingEvents();
	}
}
