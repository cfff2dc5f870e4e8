/*
 * Passes the reply of a single-num commentary request to a CommentaryListener, keeping every ball.
 * Success is handled only while the provider is loading, so a reply after cancel is dropped.
 */
package com.yahoo.cricket.commentary;

final class FullByNumListener implements ResponseCallback
{
	final CommentaryProvider provider;
	final CommentaryListener listener;

	FullByNumListener(CommentaryProvider provider, CommentaryListener listener)
	{
		this.provider = provider;
		this.listener = listener;
	}

	@Override
	public final void onStart() {}

	@Override
	public final void onError(String result) {
		if(provider.loading == true)
		{
			provider.loading = false;
			listener.onResult(-1, 0, 0);
		}
		// request is cleared even when loading was already false, for example after cancel.
		provider.request = null;
	}

	@Override
	public final void onSuccess(String result)
	{
		if(provider.loading == true)
		{
			provider.loading = false;
			int count = provider.parseCommentary(result, "Full");

			// Rewinds so that nextBall starts at the first ball of the new list.
			provider.index = 0;

			listener.onResult(200, provider.balls.length(), count);
			provider.request = null;
		}
	}
}
