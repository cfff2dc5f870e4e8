package com.yahoo.cricket.image;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer that delivers ticks to a listener through a handler.  The timer and timer task are only allocated on demand
 *
 */
public final class RepeatingTimer {

	int periodMs;
	Timer timer;
	TimerTask task;
	boolean running;
	/**
	 * Read by the timer tasks on the Timer thread. cancelTimer sets it so that late ticks are
	 * dropped.
	 */
	boolean cancelled = false;
	final TickListener listener;
	final Handler handler = new Handler();	
	final Runnable tickRunnable = new TickRunnable(this);
	
	/**
	 * Create a timer - this will be inactive until start called
	 * @param tickListener - the class which will receive onTick callbacks
	 */
	public RepeatingTimer(TickListener tickListener)
	{
		listener = tickListener;
		running = false;
	}
	
	/**
	 * Schedules a single tick after the given delay, unless the timer is already running or the delay is 0
	 * @param delayMillis - the delay before onTick is called
	 */
	public final void scheduleDelayed(int delayMillis)
	{
		// A delay of 0 schedules nothing and leaves running unchanged.
		if(delayMillis == 0)
			return;
		
		// running stays true after the single tick fires, so call stop() before scheduling again.
		if(!running)
		{
			periodMs = delayMillis;
			running = true;

			if(timer == null)
			{
				timer = new Timer();
			}
			if(task == null)
			{
				task = new DelayedTimerTask(this);
			}

			cancelled = false;
			// Fires once. For example, 500 gives a single tick at 500 ms.
			timer.schedule(task, periodMs);
		}
	}
	
	/**
	 * @return true if update is already scheduled or false otherwise
	 */
	public final boolean isRunning()
	{
		return running;
	}
	

	
	public final void stop()
	{
		cancelTimer();
	}
	
	/**
	 * Starts periodic tick call backs.  Calls onTick after an initial delay of 4 seconds and 
	 * every 4 seconds thereafter
	 */
	public final void startPeriodic()
	{
		if(!running)
		{
			periodMs = 4000;
			running = true;

			if(timer == null)
			{
				timer = new Timer();
			}
			if(task == null)
			{
				task = new PeriodicTimerTask(this);
			}

			cancelled = false;
			// The first tick comes at 4000 ms and then every 4000 ms: 4 s, 8 s, 12 s.
			timer.schedule(task, 4000, periodMs);
		}
	}
	
	/**
	 * A cancelled Timer cannot be reused, so both objects are dropped and recreated on the next
	 * start.
	 */
	public final void cancelTimer()
	{
		// running is cleared even when no timer exists.
		running = false;
		
		if(timer != null)
		{
			cancelled = true;
			task.cancel();
			timer.cancel();
			timer.purge();
			
			task = null;
			timer = null;
		}		
	}

	
}
