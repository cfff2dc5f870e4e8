/*
 * Receives the connectivity reports passed through the receiver registered in Dispatcher.init. On
 * a connected report, and only while the dispatcher is waiting, it clears waitingForNetwork and
 * queues an immediate send pass.
 */
package com.yahoo.yadsdk.events;

import com.yahoo.yadsdk.BooleanCallback;

final class ConnectivityListener implements BooleanCallback
{
	final Dispatcher dispatcher;
	
	ConnectivityListener(final Dispatcher dispatcher)
	{
		this.dispatcher = dispatcher;
	}

	@Override
	public final void onSucceeded(final boolean isNetworkConnected)
	{
		if (isNetworkConnected && dispatcher.waitingForNetwork)
		{
			dispatcher.waitingForNetwork = false;
			dispatcher.scheduleDispatch(false);
		}
	}

	@Override
	public final void onFailed(final boolean isNetworkConnected)
	{
		// Do Nothing
	}
}
