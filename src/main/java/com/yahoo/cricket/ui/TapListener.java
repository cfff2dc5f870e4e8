/*
 * Called on a single tap-up when set on PageSwiper through setTapListener.
 */
package com.yahoo.cricket.ui;

public interface TapListener
{
	void onTap();
}
