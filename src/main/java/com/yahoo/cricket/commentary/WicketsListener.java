/*
 * Passes the reply of fetchWickets to a BallResultListener, keeping balls whose wF is "1". Replies
 * are ignored once the provider's loading flag is false.
 */
package com.yahoo.cricket.commentary;

final class WicketsListener implements ResponseCallback
{
	final CommentaryProvider provider;
	final BallResultListener listener;

	WicketsListener(CommentaryProvider provider, BallResultListener listener)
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
			int count = provider.parseCommentary(result, "Wicket");

			provider.index = 0;

			// A count of -1 means there were no results, or the parse failed with nothing kept.
			// The item count then carries -1 while the code stays 200, so the listener can tell
			// failure from an empty list.
			if(count == -1)
				listener.onResult(200, -1, count);
			else
				listener.onResult(200, provider.balls.length(), count);

			provider.request = null;
		}
	}
}
