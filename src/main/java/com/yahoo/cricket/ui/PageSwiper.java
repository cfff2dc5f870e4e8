package com.yahoo.cricket.ui;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Scrolls a row of fixed-width pages. With two or more pages, child 0 and the last child are empty
 * placeholders, so client page i is child i + 1. currentPage is a child index, and the scroll
 * offset is always currentPage * pageWidth.
 */
public final class PageSwiper
{
	GestureDetector gestureDetector;
	HorizontalScrollView scrollView; // the view we're scrolling
	LinearLayout pageContainer; // contains one immediate child per "page"
	int pageWidth; // number of pixels per page
	int currentPage = 0; // start on empty page
	PageChangeListener pageChangeListener;
	boolean userScrolling = false; // are we in the middle of a user drag?
	boolean smoothScrollPending = false; // do we have a pending smooth Runnable to run?
	Runnable smoothScrollRunnable = new SmoothScrollRunnable(this);
	Runnable instantScrollRunnable = new InstantScrollRunnable(this);
	int scrollTarget; // for SmoothScrollRunnable
	TapListener tapListener; // for when user taps without dragging
	private Context context; // in order to inflate placeholder
	private Handler handler;

	public PageSwiper(HorizontalScrollView scrollView, Context context,
			int pageWidth, PageChangeListener pageChangeListener)
	{
		// The scroll view's first child must be a LinearLayout, or this cast throws.
		pageContainer = (LinearLayout) scrollView.getChildAt(0);
		this.context = context;
		this.scrollView = scrollView;
		this.pageWidth = pageWidth;
		// pageWidth is used until this posted task replaces it with the view's measured width.
		this.scrollView.post(new MeasureWidthRunnable(this));
		this.pageChangeListener = pageChangeListener;
		this.gestureDetector = new GestureDetector(new PageGestureListener(this));
		this.currentPage = 0; // start on placeholder
		handler = new Handler();
		this.scrollView.setSmoothScrollingEnabled(true);
		// A single page runs without placeholders; two or more get wrapped.
		if (pageContainer.getChildCount() > 1)
			addPlaceholders(); // add first and last placeholder pages
		this.scrollView.setOnTouchListener(new PageTouchListener(this));
	}
	
	/**
	 * With one page, the placeholders are added first. Then the new page goes in at child 1, ahead
	 * of the existing page. For example, [P, A, P] becomes [P, new, A, P].
	 */
	private void insertPage(View page)
	{
		// If there are no pages, just add the page as a child of this container.
		if (pageContainer.getChildCount() == 0) {
			pageContainer.addView(page, 0);
		} else if (1 == pageContainer.getChildCount()) // if we're at one page, we do not have placeholders yet
		{
			addPlaceholders();
		}

		// For all others cases, we want to add the first child page and
		// leave the selected value at the place holder page.
		// [ placeholder ], [ << first page added at this index >> ], [ page 1 ], ...
		if ((pageContainer.getChildCount() - 2) > 0) {
			pageContainer.addView(page, 1);

			// If we're not on the placeholder page, we want to keep the
			// selected value as the same (visually)
			if (currentPage > 0) {
				// Every child after index 1 moved right, so bump currentPage to keep the same page
				// on screen. For example, page 1 becomes page 2 at 2 * pageWidth.
				currentPage++;
				scrollTarget = currentPage * pageWidth;
				handler.post(instantScrollRunnable);
			}
		}
	}

	/**
	 * This always adds a new pair, so call it only when the container has no placeholders yet. It
	 * leaves currentPage on 1, the first real page.
	 */
	private void addPlaceholders()
	{
		// Place a placeholder at the beginning.
		RelativeLayout firstPlaceHolder = (RelativeLayout) ((LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.empty_view, null);
		((TextView) firstPlaceHolder.findViewById(R.id.EmptyView_Child))
				.setWidth(pageWidth);
		pageContainer.addView(firstPlaceHolder, 0);

		// Place a placeholder at the end.
		RelativeLayout lastPlaceHolder = (RelativeLayout) ((LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.empty_view, null);
		((TextView) lastPlaceHolder.findViewById(R.id.EmptyView_Child))
				.setWidth(pageWidth);
		pageContainer.addView(lastPlaceHolder);
		
		// Jump to the first real page
		currentPage = 1;
		// Before layout the measured width is 0, so the jump waits until the view has been laid
		// out.
		if (scrollView.getMeasuredWidth() == 0)
			scrollView.post(new ScrollToEndRunnable(this));
		else
		{
			scrollTarget = pageWidth;
			handler.post(instantScrollRunnable);
		}
	}

	// Returns number of pages.
	public final int getPageCount()
	{
		// returns 1 if we only have a single page
		if (1 == pageContainer.getChildCount()) {
			return 1;
		}
		// return - 2 to NOT include placeholder pages
		return (pageContainer.getChildCount() >= 2 ) ?
				pageContainer.getChildCount() - 2 : 0;
	}

	// Get a view.
	public final View getPageView(int lClientPageIndex)
	{
		// Sanity check to make sure that we're not trying to access a placeholder view
		if (1 == pageContainer.getChildCount() && lClientPageIndex == 0)
		{
			// Special case when there is only one page and no placeholders.
			return pageContainer.getChildAt(0);
		}
		else if (pageContainer.getChildCount() != 2 
				&& lClientPageIndex < (pageContainer.getChildCount() - 2))
		{
			// Not accessing a place holder, offset the index by 1.
			return pageContainer.getChildAt(lClientPageIndex + 1);
		} 
		else
		{
			// The client is trying to access a placeholder so deny access.
			return null;
		}
	}

	/**
	 * Removes a page from the screen. If view is not a child of the provided
	 * view group, we will not attempt to remove it.
	 */
	public final void removePage(View page)
	{
		// index counts the leading placeholder, as currentPage does.
		if (null == page)
			return;

		// Find the index of the page.
		int index = pageContainer.indexOfChild(page);
		// Make sure that it's actually a child, bail otherwise.
		if (-1 == index)
			return;

		// Do we only have one page?
		if (pageContainer.getChildCount() == 1) {
			// A lone page has no placeholders, so only the page is removed.
			pageContainer.removeView(page);
			// Move to the first or placeholder.
			currentPage = 0;
			scrollTarget = currentPage * pageWidth;
			handler.post(instantScrollRunnable);
			return;
		}

		// Remove the child from the page.
		pageContainer.removeView(page);

		// If we're back to one page and two placeholders, we want to remove
		// the placeholders as well.
		if (pageContainer.getChildCount() == 3) {
			// This should remove the the first and last placeholder views.
			pageContainer.removeViewAt(0);
			// The first removal shifted the children, so the last index is read again.
			pageContainer.removeViewAt(pageContainer.getChildCount() - 1);

			// Reset the select index back to the placeholder.
			currentPage = 0;
			scrollTarget = currentPage * pageWidth;
			handler.post(instantScrollRunnable);
			return;
		}

		// If the removed page was at or before the current selected page index
		// we need to decrement the current page (visually).
		if (index <= currentPage) {
			// If the removed page was the current one, the view moves to the page before it.
			currentPage--;
			// Be sure we stay on a real page, not the leading placeholder.
			if (currentPage < 1) {
				currentPage = 1;
			}
			scrollTarget = currentPage * pageWidth;
			handler.post(instantScrollRunnable);
		}
	}

	public final void setTapListener(TapListener listener)
	{
		tapListener = listener;
	}

	// slide right if possible
	public final void showNextPage()
	{
		// don't do anything if we only have a single page; no user navigation can happen
		if (1 == pageContainer.getChildCount())
			return;

		// note that we cannot move to the last page (placeholder page)
		if (currentPage < (pageContainer.getChildCount() - 2)) {
			// childCount - 2 is the last real page; the trailing placeholder is never selected.
			++currentPage;
			scrollTarget = currentPage * pageWidth;
			// Only one smooth task is queued at a time. It reads scrollTarget when it runs, so
			// quick repeated calls end at the latest target.
			if (!smoothScrollPending) // there isn't another one pending
			{
				handler.postDelayed(smoothScrollRunnable, 1);
				smoothScrollPending = true;
			}

			// 0 means forward, per PageChangeListener.
			if (pageChangeListener != null)
				pageChangeListener.onPageChanged(0);
		} else {
			// Smoothly scroll a third of a page past the end and back.
			int beginScroll = (currentPage * pageWidth) + (pageWidth / 3);
			// For example, with pageWidth 480 on page 3 this overshoots to 1600 and settles back
			// at 1440.
			int endScroll = currentPage * pageWidth;

			Log.i("PageSwipeDelegate", "beginScroll:" + beginScroll
						+ " end  scroll " + endScroll + " current scroll: "
						+ scrollView.getScrollX());

			scrollView.smoothScrollTo(beginScroll, 0);

			scrollTarget = endScroll;
			// The 150 ms delay lets the overshoot animation start before the scroll back.
			handler.postDelayed(smoothScrollRunnable, 150);
		}
	}

	// jump directly to selected page (if possible)
	public final void selectPage(int newPage)
	{
		// newPage is a client index: 0 selects child 1.
		if (newPage >= pageContainer.getChildCount())
			return;
		if (1 == pageContainer.getChildCount()) {
			currentPage = 0;
		} else {
			// we cannot move to the last page (placeholder page)
			if (newPage >= (pageContainer.getChildCount() - 2))
				return;
			else
				currentPage = newPage + 1;
		}
		scrollTarget = currentPage * pageWidth;
		handler.post(instantScrollRunnable);
	}

	// insert page at beginning
	public final void prependPage(View view)
	{
		// This is a special case with zero or one pages. We will 
		// just use the insert page implementation in this case.
		if (pageContainer.getChildCount() <= 1) {
			insertPage(view);
		} else {
			// Add the page (element index will be immediately following
			// the placeholder view).
			pageContainer.addView(view, 1);
			// The new child at index 1 pushes every page right, so currentPage follows the visible
			// page.
			currentPage++;
			scrollTarget = currentPage * pageWidth;

			// Offset the scroll by one page so the visible page stays in place.
			int scrollX = scrollView.getScrollX();
			
			// We will compute the scrollX location after adding the page and subtract it from
			// the updated value.
			int updatedX = (currentPage + 1) * pageWidth;
			
			// Now we want to subtract off the difference between the "current page * pageWidth"
			// value (since this is the value the user was sitting at) and the updatedX.
			
			int difference = (currentPage * pageWidth) - scrollX;
			// Example with pageWidth 480, page 2 becoming 3 and scrollX 960: updatedX 1920,
			// difference 480, newX 1440. A partial drag offset is kept.
			int newX = updatedX;
			if (difference > 0)
				newX = updatedX - difference;
			
			// instant scroll
			scrollView.scrollTo(newX, 0);

			// Realign the current selected screen index. 
			if (!smoothScrollPending) {
				handler.postDelayed(smoothScrollRunnable, 1);
			}
		}
	}

	// slide left if possible
	public final void showPreviousPage()
	{
		// don't do anything if we only have a single page; no user navigation can happen
		if (1 == pageContainer.getChildCount())
			return;

		// note that we cannot move to the first page (placeholder page)
		if (currentPage > 1) {
			// Child 1 is the first real page; the leading placeholder is never selected.
			--currentPage;
			scrollTarget = currentPage * pageWidth;
			handler.postDelayed(smoothScrollRunnable, 1);
			smoothScrollPending = true;

			// 1 means backward, per PageChangeListener.
			if (pageChangeListener != null)
				pageChangeListener.onPageChanged(1);
		} else {
			// Smoothly scroll a third of a page before the start and back.
			
			int beginScroll = (currentPage * pageWidth) - (pageWidth / 3);
			// For example, on page 1 with pageWidth 480 this goes to 320 and back to 480.
			int endScroll = currentPage * pageWidth;
			
			Log.i("PageSwipeDelegate", "Smooth scrolling prev to 50%");
			scrollView.smoothScrollTo(beginScroll, 0);

			scrollTarget = endScroll;
			handler.postDelayed(smoothScrollRunnable, 150);
		}
	}

	// append page at end (if there are no pages, we do the same thing as insert page)
	public final void appendPage(View view)
	{
		// An empty container takes the view as its only child, without placeholders.
		if (pageContainer.getChildCount() == 0)
			insertPage(view);
		else
		{
			if (pageContainer.getChildCount() == 1)
				addPlaceholders();
			// Inserted just before the trailing placeholder. From one page this gives [P, A, new,
			// P].
			pageContainer.addView(view, pageContainer.getChildCount() - 1);
		}
	}

	// Get the currently active page (View)
	public final View getCurrentPageView()
	{
		// currentPage is already a child index, so no offset is applied.
		if (1 == pageContainer.getChildCount())
			return pageContainer.getChildAt(0);
		else if (0 == pageContainer.getChildCount())
			return null;
		else
			return pageContainer.getChildAt(currentPage);
	}

	// Get the first page (View)
	public final View getFirstPageView()
	{
		// Index 1 skips the leading placeholder.
		if (0 == pageContainer.getChildCount())
			return null;
		else if (1 == pageContainer.getChildCount())
			return pageContainer.getChildAt(0);
		else
			return pageContainer.getChildAt(1);
	}

	// Get the last page (View)
	public final View getLastPageView()
	{
		// childCount - 2 skips the trailing placeholder.
		if (0 == pageContainer.getChildCount())
			return null;
		else if (1 == pageContainer.getChildCount())
			return pageContainer.getChildAt(0);
		else
			return pageContainer.getChildAt(pageContainer.getChildCount() - 2);
	}

	// remove all pages
	public final void clearPages()
	{
		// This also removes the placeholders, returning to the empty state.
		pageContainer.removeAllViews();
		currentPage = 0;
		scrollTarget = currentPage * pageWidth;
		handler.post(instantScrollRunnable);
	}

	public final void removeFirstPage()
	{
		if (0 == pageContainer.getChildCount())
			return;
		else if (1 == pageContainer.getChildCount())
		{
			// A single page is not removed here; only the position resets to 0.
			currentPage = 0;
			scrollTarget = 0;
			scrollView.scrollTo(0, 0);
			return;
		}
		else if (2 == pageContainer.getChildCount()) // cannot remove placeholders
			return;
		// Index 1 is the first real page.
		pageContainer.removeViewAt(1);

		int scrollX = scrollView.getScrollX();
		if (currentPage > 1)
			currentPage--;
		else
			scrollX = 0; // the shown page was removed; the next page takes its place
		
		// Shift the scroll position back by one page, keeping any partial offset.
		int difference = scrollX - (currentPage * pageWidth);
		// Example with pageWidth 480, page 3 becoming 2 and scrollX 1500: difference 540, newX
		// 1020. That is one page left with the drag offset kept.
		int newX = (currentPage - 1) * pageWidth;
		if (difference > 0)
			newX += difference;

		if (scrollX > 0)
			scrollView.scrollTo(newX, 0);
		
		scrollView.computeScroll();

		scrollTarget = currentPage * pageWidth;
		if (!smoothScrollPending) // there isn't another one pending
			handler.postDelayed(smoothScrollRunnable, 1);
	}

	public final void removeLastPage()
	{
		if (0 == pageContainer.getChildCount())
			return;
		else if (1 == pageContainer.getChildCount())
		{
			pageContainer.removeViewAt(0);
			return;
		}
		else if (2 == pageContainer.getChildCount()) // cannot remove placeholders
			return;
		// The last real page sits just before the trailing placeholder.
		int lastPage = pageContainer.getChildCount() - 2;
		pageContainer.removeViewAt(lastPage);
		if (currentPage == lastPage)
		{
			currentPage--;
			scrollTarget = currentPage * pageWidth;
			handler.post(instantScrollRunnable);
		}
	}
	
	/**
	 * This is a child index. selectPage expects a client index, so pass getCurrentPage() - 1 to
	 * reselect.
	 */
	public final int getCurrentPage()
	{
		return currentPage;
	}
}
