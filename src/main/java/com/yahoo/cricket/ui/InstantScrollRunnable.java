/*
 * Jumps the pager's scroll view without animation to pager.scrollTarget, reading the target when
 * it runs rather than when posted.
 */
package com.yahoo.cricket.ui;

final class InstantScrollRunnable implements Runnable
{
	InstantScrollRunnable(PageSwiper pager)
	{
		this.pager = pager;
	}

	public final void run()
	{
		pager.scrollView.scrollTo(pager.scrollTarget, 0);
	}

	private final PageSwiper pager;
}
