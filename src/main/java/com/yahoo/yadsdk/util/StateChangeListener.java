package com.yahoo.yadsdk.util;

/**
 * Callback that carries one boolean state; each caller defines what the state means.
 */
public interface StateChangeListener {
	
	/**
	 * Called with the new state.
	 * 
	 * @param state
	 */
	public void onStateChanged(boolean state);

}
