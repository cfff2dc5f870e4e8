package com.yahoo.cricket.ui;

/**
 * PageSwiper and PageTouchListener call this after currentPage has changed.
 */
public interface PageChangeListener
{
	/**
	 * Called when the page changes.
	 * 
	 * @param nDirection [0] Forwards or [1] Backwards.
	 */
	void onPageChanged(int nDirection);
}
