package com.yahoo.cricket.image;

/**
 * Delivers the load result to the current callback, or marks it pending if there is none.
 */
final class CallbackNotifier implements Runnable
{
	final ImageLoadingThread loader;
	
	CallbackNotifier(ImageLoadingThread loader)
	{
		this.loader = loader;
	}
	
	@Override
	public final void run()
	{
		// Runs on the handler thread. Without a callback, the result waits for CallbackSwapper.
		if(loader.callback != null)
		{
			loader.callback.onLoadResult(loader.resultCode, loader);
		}
		else
		{
			loader.callbackPending = true;
		}
	}
}
