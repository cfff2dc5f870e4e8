/*
 * Forwards token intents to the handler's result listener when one is set. Otherwise it completes
 * the handler's current step and reports the intent as unhandled.
 */
package com.yahoo.platform.mobile.push;

import android.content.Intent;

final class TokenState
    implements AppTokenListener
{
	final SubscribeHandler subscribeHandler;
	
	private TokenState(SubscribeHandler subscribeHandler)
	{
		this.subscribeHandler = subscribeHandler;
	}

	TokenState(SubscribeHandler subscribeHandler, byte unused)
	{
		this(subscribeHandler);
	}

	@Override
	public final boolean handleIntent(Intent intent)
	{
		if (this.subscribeHandler.resultListener != null) {
			return this.subscribeHandler.resultListener.handleIntent(intent);
		}
		this.subscribeHandler.completeCurrent();
		return false;
	}
}
