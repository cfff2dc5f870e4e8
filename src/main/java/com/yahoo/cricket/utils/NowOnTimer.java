/*
 * Runs a one-shot or periodic countdown on a java.util.Timer and delivers each expiry to
 * NowOnTimerEventListener on the thread that created this object, through mHandler. Start() and
 * StartPeriodicTimer() share one timer, one task and the iRunning flag, so only one of them can be
 * active, and a second start is ignored until Cancel() or Stop() resets that state. A one-shot
 * expiry cancels itself before calling the listener, so the listener may start the timer again at
 * once.
 */
package com.yahoo.cricket.utils;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class NowOnTimer
{
	public interface NowOnTimerEventListener
	{
		void OnTimerComplete(int aTimerId);
	}

	public NowOnTimer(NowOnTimerEventListener aListener)
	{
		iListener = aListener;
		iRunning = false;
	}
	public boolean IsTimerRunning()
	{
		return iRunning;
	}
	TimerTask iTask;
	Timer iTimer;
	public void Stop()
	{
		Cancel();
	}
	public void Start(int aDuration)
	{
		if(aDuration == 0 || iRunning == true)
		{
			// zero duration or already running
			return;
		}
		iDuration = aDuration;
		iRunning = true;
		if(iTimer == null)
			iTimer = new Timer();
		
		if(iTask == null)
		{
			iTask = new TimerTask()
			{	
				@Override
				public void run()
				{
					if(iTimer!=null && iIsTimerCancelled == false)
					{
						// Captured so the posted Runnable can ignore an expiry whose task has
						// since been cancelled and replaced by a new Start().
						final TimerTask task = this;
						mHandler.post(new Runnable()
						{
							public void run()
							{
								if(iTask == task)
								{
									Cancel();
									if(iListener != null)
										iListener.OnTimerComplete(0);
								}
							}
						});
					}
				}			
			}; 
		}
		
		iIsTimerCancelled = false;
		
		iTimer.schedule(iTask, aDuration);		
	}
	
	public void StartPeriodicTimer(int aInitialDelay, int aPeriod)
	{
		if(aPeriod == 0 || iRunning == true)
		{
			// zero period or already running
			return;
		}
		iDuration = aPeriod;
		iRunning = true;
		if(iTimer == null)
			iTimer = new Timer();
		
		if(iTask == null)
		{
			iTask = new TimerTask()
			{	
				@Override
				public void run()
				{
					if(iTimer!=null && iIsTimerCancelled == false)
					{
						mHandler.post(mTimerCallback);
					}
				}			
			}; 
		}
		iIsTimerCancelled = false;
		iTimer.schedule(iTask, aInitialDelay, iDuration);
	}
	
	/**
	 * A cancelled Timer or TimerTask cannot be scheduled again, so both are dropped here and
	 * rebuilt by the next start.
	 */
	public void Cancel()
	{
		iRunning = false;
		if(iTimer != null)
		{
			iIsTimerCancelled = true;
			iTask.cancel();
			iTimer.cancel();
			iTimer.purge();
			iTask = null;
			iTimer = null;
		}
		
		
	}
	boolean iRunning;
	boolean iIsTimerCancelled = false;
	int iDuration;
	final NowOnTimerEventListener iListener;
	final Handler mHandler = new Handler();
	final  Runnable mTimerCallback = new Runnable() 
	{  
		public void run()
		{
			// The iTimer check drops periodic posts still queued when Cancel() ran.
			if(iListener != null && iTimer != null)
			{
				iListener.OnTimerComplete(0);
			}
		}
	};
}
