package com.yahoo.cricket.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class PageGestureListener extends GestureDetector.SimpleOnGestureListener
{
	public PageGestureListener(PageSwiper pageSwiper)
	{
		pager = pageSwiper;
	}

	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY)
	{
		// Three or fewer children is at most one real page: consume the fling and move nothing.
		if( 3 >= pager.pageContainer.getChildCount())              
		{
			pager.userScrolling = false;
			return true;   
		}

		// Exceptions here, such as from a null e1, are logged and the fling is reported unhandled.
		try {   
			// Counts as a page flip only past 80 px of travel and 300 px/s of horizontal speed.
			if (e1.getX() - e2.getX() > 80.0F && Math.abs(velocityX) > 300.0F) {
				// show next
				pager.showNextPage();
				pager.userScrolling = false;
				return true;
			} else if (e2.getX() - e1.getX() > 80.0F && Math.abs(velocityX) > 300.0F) {

				// show previous 
				pager. showPreviousPage();
				pager.userScrolling = false;
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		pager.userScrolling = false;
		return false;

	}

	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY)
	{
		if( 3 >= pager.pageContainer.getChildCount())                         
		{
			return true;
		}          

		pager.userScrolling = true;

		// slide to see the previous or next page

		if (e1 != null && e2 != null) {
			// Only the end pages are handled here. Elsewhere false is returned, so the scroll view
			// drags itself.
			if (e1.getX() > e2.getX()) { // scrolling left --> next page                            

				// If we're on the last page, we do not want to allow
				// the user to to drag past.
				if (pager.currentPage == (pager.pageContainer.getChildCount() - 2))
				{
					// Rubber-band effect at half the finger travel: a 100 px drag shows 50 px past
					// the page.
					int offset = (int) ((e1.getX() - e2.getX()) / 2);
					pager.scrollView.smoothScrollTo((pager.currentPage * pager.pageWidth) + offset, 0);
					return true;
				}
			}
			else
			{  // scrolling right --> previous page 

				// Only show left scroll effect if we're on the first page.
				if ( pager.currentPage == 1)
				{
					int offset = (int) ((e2.getX() - e1.getX()) / 2);
					pager.scrollView.smoothScrollTo((pager.currentPage * pager.pageWidth) - offset, 0);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Taps are consumed only when a listener is set.
	 */
	public final boolean onSingleTapUp(MotionEvent e)
	{
		if (pager.tapListener == null)
			return false;
		else
		{
			pager.tapListener.onTap();
			return true;
		}
	}

	final PageSwiper pager;
}
