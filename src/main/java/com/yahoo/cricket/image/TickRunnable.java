package com.yahoo.cricket.image;

/**
 * Delivers a tick to the listener while the timer is active.
 */
final class TickRunnable implements Runnable
{
	final RepeatingTimer owner;
	
	TickRunnable(RepeatingTimer owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void run()
	{
		// A tick posted before cancelTimer is dropped once timer is null.
		if(owner.listener != null && owner.timer != null)
			owner.listener.onTick();
	}
}
