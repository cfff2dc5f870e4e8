package com.yahoo.cricket.image;

/**
 * Interface for the RepeatingTimer's callback
 */
public interface TickListener {
	/**
	 * Called on the timer's handler thread when the timer fires
	 */
	public void onTick();
	
}
