/*
 * Passes the reply of a paged commentary request to a CommentaryListener, keeping balls with sfF
 * "1" and r "4". Both callbacks do nothing once loading is false, so cancel silences them.
 */
package com.yahoo.cricket.commentary;

final class FourListener implements ResponseCallback
{
	final CommentaryProvider provider;
	final CommentaryListener listener;

	FourListener(CommentaryProvider provider, CommentaryListener listener)
	{
		this.provider = provider;
		this.listener = listener;
	}

	@Override
	public final void onStart() {}

	@Override
	public final void onError(String result)
	{
		if(provider.loading == true)
		{
			provider.loading = false;
			listener.onResult(-1, 0, 0);
			provider.request = null;
		}
	}

	@Override
	public final void onSuccess(String result)
	{
		if(provider.loading == true)
		{
			provider.loading = false;
			int count = provider.parseCommentary(result, "Four");

			// Rewinds so that nextBall reads the new list from its first ball.
			provider.index = 0;

			// Reports the kept-four count alongside the query count.
			listener.onResult(200, provider.balls.length(), count);
			provider.request = null;
		}
	}
}
