/*
 * Jumps instantly to an x offset equal to the scroll view's measured width, read when run, not
 * when posted.
 */
package com.yahoo.cricket.ui;

final class ScrollToEndRunnable implements Runnable
{

	ScrollToEndRunnable(PageSwiper pager)
	{
		this.pager = pager;
	}

	public final void run()
	{
		pager.scrollView.scrollTo(pager.scrollView.getMeasuredWidth() , 0);
	}

	private final PageSwiper pager;
}
