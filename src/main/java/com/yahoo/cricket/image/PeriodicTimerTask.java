package com.yahoo.cricket.image;

import java.util.TimerTask;

/**
 * Posts a tick to the owner's handler unless the timer has been cancelled
 */
final class PeriodicTimerTask extends TimerTask {
	
	final RepeatingTimer owner;
	
	PeriodicTimerTask(RepeatingTimer owner)
	{
		this.owner = owner;
	}
	
    @Override
    public final void run()
    {
    	// Either check stops a tick after cancelTimer. The handler moves onTick off the Timer
    	// thread.
    	if(owner.timer == null)
    		return;
    	
    	if(!owner.cancelled)
    	{
	    	owner.handler.post(owner.tickRunnable);
    	}
    }
}
