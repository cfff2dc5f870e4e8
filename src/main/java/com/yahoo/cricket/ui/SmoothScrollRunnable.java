/*
 * Animates the scroll view to pager.scrollTarget, then clears smoothScrollPending so PageSwiper
 * may post another one.
 */
package com.yahoo.cricket.ui;

final class SmoothScrollRunnable implements Runnable
{
	SmoothScrollRunnable(PageSwiper pager)
	{
		this.pager = pager;
	}

	public final void run()
	{
		pager.scrollView.smoothScrollTo(pager.scrollTarget, 0);
		pager.smoothScrollPending = false;
	}

	private final PageSwiper pager;
}
