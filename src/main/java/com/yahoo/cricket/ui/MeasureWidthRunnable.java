/*
 * Posted by PageSwiper's constructor to the scroll view, it overwrites pageWidth with that view's
 * measured width.
 */
package com.yahoo.cricket.ui;

final class MeasureWidthRunnable implements Runnable
{
	MeasureWidthRunnable(PageSwiper pager)
	{
		this.pager = pager;
	}

	public final void run()
	{
		pager.pageWidth = pager.scrollView.getMeasuredWidth();
	}

	private final PageSwiper pager;
}
