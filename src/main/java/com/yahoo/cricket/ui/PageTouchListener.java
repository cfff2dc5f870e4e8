package com.yahoo.cricket.ui;

import android.view.MotionEvent;
import android.view.View;

final class PageTouchListener implements View.OnTouchListener
{
	PageTouchListener(PageSwiper pager)
	{
		this.pager = pager;
	}

	public final boolean onTouch(View v, MotionEvent event)
	{
		// When touching the screen, we want to snap to the nearest page, if
		// necessary. Take into account that we're trying to be smooth!
		boolean returnValue = (null == pager.gestureDetector) ? false
				: pager.gestureDetector.onTouchEvent(event);

		// Snapping happens only when the detector left the event unconsumed.
		if (returnValue == false && null != pager.gestureDetector)
		{
			if ((event.getAction() == MotionEvent.ACTION_UP)
					|| (event.getAction() == MotionEvent.ACTION_CANCEL))
			{
				// At this point, no other people are handling this event, so we can take it and go ahead and snap to the nearest page!
				int pos = pager.scrollView.getScrollX();
				int curPage = pager.currentPage;
				// Rounds to the nearest page. With pageWidth 480, scrollX 700 gives 1 and 730
				// gives 2. pageWidth must be non-zero here.
				pager.currentPage = (pos + (pager.pageWidth / 2))
						/ pager.pageWidth;
				
				// Do not allow swiping into placeholders since it will never be selectable.
				if (pager.currentPage == 0)
				{
					// Clamp away from the leading placeholder.
					pager.currentPage = 1;
				}
				else if ((pager.pageContainer.getChildCount() - 1) == pager.currentPage)
				{
					// Clamp away from the trailing placeholder.
					pager.currentPage = pager.pageContainer.getChildCount() - 2;
				}

				// Notify the listener of the page change.
				if (pager.currentPage > curPage)
				{
					if (pager.pageChangeListener != null)
						pager.pageChangeListener.onPageChanged(0);
				} 
				else if (pager.currentPage < curPage)
				{
					if (pager.pageChangeListener != null)
						pager.pageChangeListener.onPageChanged(1);
				}

				pos = pager.currentPage * pager.pageWidth;
				// Still want to do animation here.
				pager.scrollView.smoothScrollTo(pos, 0);

				pager.userScrolling = false;
				// The snap consumes the up or cancel event.
				returnValue = true;
			}
		}

		return returnValue;
	}

	final PageSwiper pager;
}
