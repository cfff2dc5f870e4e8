package com.yahoo.cricket.image;

/**
 * Swaps the parked callback back in and delivers a pending result to it
 */
final class CallbackSwapper implements Runnable
{
	final ImageLoadingThread loader;
	
	CallbackSwapper(ImageLoadingThread loader)
	{
		this.loader = loader;
	}
	
	@Override
	public final void run()
	{
		// Does nothing unless promoteCallback parked a callback. A pending result is delivered
		// once, and then the flag is cleared.
		if(loader.nextCallback != null)
		{
			loader.callback = loader.nextCallback;
			loader.nextCallback = null;
			if(loader.callbackPending && loader.callback != null)
			{
				loader.callbackPending = false;
				loader.callback.onLoadResult(loader.resultCode, loader);
			}
		}
	}
}
