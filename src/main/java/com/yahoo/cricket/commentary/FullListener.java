/*
 * Passes the reply of a paged commentary request to a CommentaryListener, keeping every ball. Both
 * callbacks act only while the provider's loading flag is set, so a reply after cancel does
 * nothing.
 */
package com.yahoo.cricket.commentary;

final class FullListener implements ResponseCallback
{
	final CommentaryProvider provider;
	final CommentaryListener listener;

	FullListener(CommentaryProvider provider, CommentaryListener listener)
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
			provider.request = null;
		}
	}

	@Override
	public final void onSuccess(String result)
	{
		if(provider.loading == true)
		{
			provider.loading = false;
			int count = provider.parseCommentary(result, "Full");

			// Rewinds so that nextBall starts at the first ball of the new page.
			provider.index = 0;

			// The item count is the number of balls parsed; count is the query's own count.
			listener.onResult(200, provider.balls.length(), count);
			provider.request = null;
		}
	}
}
