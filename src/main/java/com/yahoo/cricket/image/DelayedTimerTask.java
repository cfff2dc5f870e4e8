package com.yahoo.cricket.image;

import java.util.TimerTask;

/**
 * Posts a tick to the owner's handler unless the timer has been cancelled
 */
final class DelayedTimerTask extends TimerTask {
	
	final RepeatingTimer owner;
	
	DelayedTimerTask(RepeatingTimer owner)
	{
		this.owner = owner;
	}
	
    @Override
    public final void run()
    {
    	// Runs on the Timer thread. Posting to the handler moves onTick onto the handler's thread.
    	if(owner.timer == null)
    		return;
    	if(!owner.cancelled)
    	{
	    	owner.handler.post(owner.tickRunnable);
    	}
    }
}
