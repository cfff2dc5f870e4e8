/*
 * Turns a horizontal scroll view whose single LinearLayout child holds one-screen-wide pages into
 * a pager: touches go through a gesture detector that rubber-bands at the ends and turns fast
 * flings into ScrollToNext or ScrollToPrev, and any other release snaps to the nearest page. Once
 * two or more pages exist, blank dummy views pad both ends of the layout, so real page i sits at
 * layout index i + 1 and iActiveElement runs from 1 to childCount - 2; a single page is unpadded
 * at index 0. The public add, remove and index methods translate between page and layout indices
 * and keep iActiveElement on the same page. Scrolls run through two runnables posted to a Handler
 * that read iScrollToPos when they run, so callers set iScrollToPos before posting.
 */
package com.yahoo.cricket.ui;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PageSwipeDelegate {
	/**
	 * Receives DIRECTION_NEXT or DIRECTION_PREV when a drag release, fling, ScrollToNext or
	 * ScrollToPrev changes the page; SetDisplayedChild and the add and remove methods do not call
	 * it.
	 */
	public interface PageSwipeDelegateListener {
		void OnPageChange(final int aPageDirection);
	}
	
	/**
	 * Called from onSingleTapUp; when set, the tap is consumed.
	 */
	public interface PageSwipeDelegateSingleTapUpListener {
		void OnSingleTapUpEvent();
	}
	
	// static members
	public static final int POST_DELAY_IN_MILLI = 1;
	public static final int DIRECTION_NEXT = 0;
	public static final int DIRECTION_PREV = DIRECTION_NEXT + 1;
	/**
	 * One dummy at each end, subtracted from the layout child count to get the page count.
	 */
	public static final int NUM_EMPTY_VIEWS = 2;
	
	/*
	 * Threshold of distance in pixels beyond which we decide to swipe right and
	 * left, This implies approx. each swipe needs to drag greater than 80 pixels
	 * on the screen
	 */
	private static final int SWIPE_MIN_DISTANCE = 80;
	/*
	 * Threshold of velocity after which a fling can occur. Note the value is in
	 * pixelsPerSecond.
	 */
	private static final int SWIPE_THRESHOLD_VELOCITY = 300;
	
	private LinearLayout iHorizontalScrollViewChild;
	private HorizontalScrollView iHorizontalScrollView;
	private PageSwipeDelegateListener iPageSwipeDelegateListener;
	private PageSwipeDelegateSingleTapUpListener iSingleTapUpListener;
	/**
	 * Target scroll X read by both runnables at run time; every assignment sets it to a layout
	 * index times iScreenWidth.
	 */
	private int iScrollToPos;
	/**
	 * Page width in pixels; seeded from the constructor argument and replaced by the scroll view's
	 * measured width once layout has run.
	 */
	private int iScreenWidth;
	/*
	 * With more than one page, the 0th and the last child of the scrollable
	 * layout are dummy blank views
	 */
	private int iActiveElement = 0;
	/**
	 * Set while a drag runs with more than one page and cleared on release or fling; read through
	 * IsScrollHappening.
	 */
	private boolean iIsScrollHappening= false ;
	/**
	 * Set when ScrollToNext or ScrollToPrev queues iSmoothScrollRunnable and cleared when it runs;
	 * ScrollToNext, AddViewAtHead and RemoveViewAtHead post only while it is false.
	 */
	private boolean iIsPostPend = false;
	private GestureDetector mGestureDetector;
	private Context iContext;
	private Handler iHandler;
	
	public PageSwipeDelegate(HorizontalScrollView aHorizontalScrollView,
			Context aContext, int aScreenWidth,
			PageSwipeDelegateListener aPageSwipeDelegateListener) {
		
		// The scroll view's first child must be a LinearLayout; every page and dummy lives in it.
		iHorizontalScrollViewChild = (LinearLayout) aHorizontalScrollView.getChildAt(0);
		iContext = aContext;
		iHorizontalScrollView = aHorizontalScrollView;
        iScreenWidth = aScreenWidth;
        // The measured width is unknown before layout, so it replaces the passed-in value on the
        // next UI pass; positions computed earlier use the argument.
        iHorizontalScrollView.post(new Runnable() {
              public void run() {
            	  iScreenWidth = iHorizontalScrollView.getMeasuredWidth();
              }
        });
  		iPageSwipeDelegateListener = aPageSwipeDelegateListener;
	    mGestureDetector = new GestureDetector(new MyGestureDetector());
	    iActiveElement = 0;
	    iHandler = new Handler();
	    iHorizontalScrollView.setSmoothScrollingEnabled(true);
	    // Two or more pages at construction get the end dummies at once, which sets iActiveElement
	    // to 1 and scrolls to the first page.
	    if ( 1 < iHorizontalScrollViewChild.getChildCount()) {
	    	AddEmptyViews();
	    }
	    iHorizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
	    	
	    	@Override
	    	public boolean onTouch(View v, MotionEvent event) {
	    		boolean result = false;
	    		if (null == mGestureDetector){
	    			
	    		} else if (mGestureDetector.onTouchEvent(event)) {
	    			result = true; 
	    		} else if (event.getAction() == MotionEvent.ACTION_UP
	    				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
	    			// An unhandled release snaps to the nearest page: adding half a width before
	    			// dividing rounds instead of truncating, e.g. width 480 and scrollX 700 give
	    			// (240 + 700) / 480 = 1, while scrollX 730 gives 2.
	    			int scrollX = iHorizontalScrollView.getScrollX();
	    			int lPrevActiveElemet = iActiveElement;
	    			iActiveElement = (iScreenWidth / 2 + scrollX) / iScreenWidth;
	    			// Clamp so a release over a dummy snaps to the nearest real page; with one
	    			// page or none the only position is 0.
	    			if ( 1 >= iHorizontalScrollViewChild.getChildCount() ) {
	    				iActiveElement = 0;
	    			} else if ( 0 == iActiveElement )
	        		{
	        			iActiveElement = 1;
	        		}
	    			else if ( ( iHorizontalScrollViewChild.getChildCount() - 1 ) == iActiveElement ) {
	    				iActiveElement = iHorizontalScrollViewChild.getChildCount() - 2;
	    			}
	    			// The listener hears only a real change of page; snapping back to the same
	    			// page is silent.
	    			if ( iActiveElement > lPrevActiveElemet ) {
	    				if (null != iPageSwipeDelegateListener) {
	    					iPageSwipeDelegateListener.OnPageChange(DIRECTION_NEXT);
	    				}
	    			} else if ( iActiveElement < lPrevActiveElemet ) {
	    				if (null != iPageSwipeDelegateListener) {
	    					iPageSwipeDelegateListener.OnPageChange(DIRECTION_PREV);
	    				}
	    			}
	    			int scrollTo = iActiveElement * iScreenWidth ;
	    			iHorizontalScrollView.smoothScrollTo(scrollTo, 0);
	    			iIsScrollHappening = false;
	    			result = true;
	    		}
	    		return result;
	    	}
	    });
	}
	
	public boolean IsScrollHappening() {
		return iIsScrollHappening;
	}
	
	/**
	 * Page count: an unpadded single page gives 1, a padded layout its child count less the two
	 * dummies (so dummies alone give 0), and an empty layout 0.
	 */
	public int GetValidChildCount() {
		return (1 == iHorizontalScrollViewChild.getChildCount()) ? 1 :  (
				iHorizontalScrollViewChild.getChildCount() >= (NUM_EMPTY_VIEWS) ? (iHorizontalScrollViewChild.getChildCount() - NUM_EMPTY_VIEWS) :
					0);
	}
	
	/**
	 * Maps a page index to its view: index 0 of an unpadded single page, else layout child aIndex
	 * + 1 when aIndex is below the page count; other indices, and a layout of only the two
	 * dummies, give null.
	 */
	public View GetValidChildAt(int aIndex) {
		return ((1 == iHorizontalScrollViewChild.getChildCount()) && (aIndex == 0))? iHorizontalScrollViewChild.getChildAt(0) :(((iHorizontalScrollViewChild.getChildCount() != NUM_EMPTY_VIEWS) && (aIndex < (iHorizontalScrollViewChild.getChildCount() - NUM_EMPTY_VIEWS))) ? iHorizontalScrollViewChild.getChildAt(aIndex + 1) : 
			null);
	}
	
	public void RemoveViewAt(int aIndex) {
		// A null from an out-of-range index is ignored by RemoveView.
		View lView = GetValidChildAt(aIndex);
		RemoveView(lView);
	}
	
	/**
	 * Jumps without animation or listener call; on a padded layout aIndex must be below the page
	 * count or nothing happens, e.g. 3 pages (5 children) accept 0 to 2 and show layout index
	 * aIndex + 1.
	 */
	public void SetDisplayedChild (int aIndex) {
		if (aIndex < iHorizontalScrollViewChild.getChildCount()) {
			if (( 1 == iHorizontalScrollViewChild.getChildCount() )) {
				iActiveElement = 0;
		    } else if (aIndex < (iHorizontalScrollViewChild.getChildCount() - 2)) {
		    	iActiveElement = aIndex + 1;
		    } else {
		    	return;
		    }
			iScrollToPos = iActiveElement * iScreenWidth;
			iHandler.post(iFastScrollRunnable);
		}
	}
	
	public int IndexOfChild( View aView ) {
		// Converts a layout index back to a page index; a view not in the layout yields -1
		// unpadded and -2 when padded.
		int lIndex = iHorizontalScrollViewChild.indexOfChild(aView);
		return (1 == iHorizontalScrollViewChild.getChildCount()) ? lIndex : (lIndex - 1); 
	}
	
	public void RemoveView (View aView) {
		if ( aView == null) {
			return;
		}
        int lIndex = iHorizontalScrollViewChild.indexOfChild(aView);
		if (( -1 != lIndex ) ) {
			// Sole unpadded page: the layout becomes empty and the position resets to 0.
			if ( iHorizontalScrollViewChild.getChildCount() == 1) {
				// flush out the layout
				iHorizontalScrollViewChild.removeView(aView);
				iActiveElement = 0;
				iScrollToPos = iActiveElement * iScreenWidth;
				iHandler.post(iFastScrollRunnable);
			} else {
				iHorizontalScrollViewChild.removeView(aView);
				// Three children left means one real page between two dummies, so the padding goes
				// and that page sits at index 0.
				if ( iHorizontalScrollViewChild.getChildCount() == 3 ) {
					// Remove the empty view
					RemoveEmptyViews();
				    iScrollToPos = iActiveElement * iScreenWidth;
					iHandler.post(iFastScrollRunnable);
				} else if ( lIndex <= iActiveElement && 1 < iActiveElement ){
					iActiveElement--;
	                if (iActiveElement < 0) {
	                	iActiveElement = 0; 
	                }
					iScrollToPos = iActiveElement * iScreenWidth;
					iHandler.post(iFastScrollRunnable);
				}
			}
		}
	}
	
	/**
	 * Inserts at page index aIndex; the first view goes in unpadded and the second first triggers
	 * the dummies. Only indices below the current page count are inserted, so an index equal to
	 * the count adds nothing and appending goes through AddViewAtTail.
	 */
	public void AddView(View aView, int aIndex) {
		if ( iHorizontalScrollViewChild.getChildCount() == 0) {
			iHorizontalScrollViewChild.addView(aView, 0);
		} else {
			if ( 1 == iHorizontalScrollViewChild.getChildCount() ) {
  			    AddEmptyViews();
			}
			if (aIndex < (iHorizontalScrollViewChild.getChildCount() - NUM_EMPTY_VIEWS)) {
				aIndex = aIndex + 1;
				iHorizontalScrollViewChild.addView(aView, aIndex);
				// Increment active element if added at index less than active element
		  		if ( aIndex <= iActiveElement ){
		  			iActiveElement++;
		  			iScrollToPos = iActiveElement * iScreenWidth;
					iHandler.post(iFastScrollRunnable);
		  		}

			}
		}
	}
	
	public void ScrollToNext() {
		 if ( 1 != iHorizontalScrollViewChild.getChildCount()) {
			 if (iActiveElement < (iHorizontalScrollViewChild.getChildCount() - 2)) {
				 iActiveElement = iActiveElement + 1;
				 iScrollToPos = iActiveElement * iScreenWidth;
				 // Skips a second post while one is queued; iScrollToPos is already updated, so
				 // the queued runnable goes to the new target.
				 if ( !iIsPostPend ) {
		             iHandler.postDelayed(iSmoothScrollRunnable, POST_DELAY_IN_MILLI);
		             iIsPostPend = true;
		         }
				 if ( null != iPageSwipeDelegateListener ) {
					 iPageSwipeDelegateListener.OnPageChange(DIRECTION_NEXT);
				 }
			 } else {
	        	// Scroll a third of a page past the last page, then back
	        	int beginScroll = iActiveElement * iScreenWidth + iScreenWidth/3;
	        	int endScroll = iActiveElement * iScreenWidth;
	        	Log.i("PageSwipeDelegate", "beginScroll:" + beginScroll + " end  scroll " + endScroll + " current scroll: " + iHorizontalScrollView.getScrollX() );
	        	// e.g. width 480 at layout index 3 scrolls to 1600, inside the trailing dummy, and
	        	// iSmoothScrollRunnable returns to 1440 after 150 ms.
	        	iHorizontalScrollView.smoothScrollTo(beginScroll, 0);
		        iScrollToPos = endScroll;
	            iHandler.postDelayed(iSmoothScrollRunnable, 150);
	        }
		 }
		 
	}

	public void ScrollToPrev() {
		if ( 1 != iHorizontalScrollViewChild.getChildCount()) {
           // Mirror of ScrollToNext, except the smooth scroll is posted every time without
           // checking iIsPostPend.
           if (iActiveElement > 1) {
        	  iActiveElement = (iActiveElement - 1);
        	  iScrollToPos = iActiveElement * iScreenWidth;
              iHandler.postDelayed(iSmoothScrollRunnable, POST_DELAY_IN_MILLI);
              iIsPostPend = true;
              if ( null != iPageSwipeDelegateListener ) {
					 iPageSwipeDelegateListener.OnPageChange(DIRECTION_PREV);
			  }
           } else {
        	   // Scroll a third of a page before the first page, then back
        	   int beginScroll = iActiveElement * iScreenWidth - iScreenWidth/3;
        	   int endScroll = iActiveElement * iScreenWidth;
        	   Log.i("PageSwipeDelegate", "Smooth scrolling prev to 50%");
        	   // e.g. width 480 on the first page (index 1) scrolls to 320, inside the leading
        	   // dummy, then back to 480.
        	   iHorizontalScrollView.smoothScrollTo(beginScroll, 0);
		       iScrollToPos = endScroll;
               iHandler.postDelayed(iSmoothScrollRunnable, 150);
            }
		}
	}
	
	public int FocusedViewIndex() {
		// Page index of the shown page: 0 unpadded, -1 when empty, else iActiveElement - 1.
		return ( 1 == iHorizontalScrollViewChild.getChildCount() ) ? 0 : ((iHorizontalScrollViewChild.getChildCount() == 0) ? -1 : (iActiveElement - 1));
	}
	
	public View GetCurrentView() {
		return ( 1 == iHorizontalScrollViewChild.getChildCount() ) ? iHorizontalScrollViewChild.getChildAt(0) : ((iHorizontalScrollViewChild.getChildCount() == 0) ? null : iHorizontalScrollViewChild.getChildAt(iActiveElement));
	}
	
	public View GetValidFirstView() {
		return (0 == iHorizontalScrollViewChild.getChildCount()) ? null : ( 1 == iHorizontalScrollViewChild.getChildCount() ) ? iHorizontalScrollViewChild.getChildAt(0) : iHorizontalScrollViewChild.getChildAt(1);
	}

	public View GetValidLastView() {
		return (0 == iHorizontalScrollViewChild.getChildCount()) ? null : ( 1 == iHorizontalScrollViewChild.getChildCount() ) ? iHorizontalScrollViewChild.getChildAt(0) : iHorizontalScrollViewChild.getChildAt(iHorizontalScrollViewChild.getChildCount() - 2);
	}
	
	public void AddViewAtHead(View aView) {
	  // Prepends a page while keeping the shown page still; with one page or none AddView at index
	  // 0 pads and bumps iActiveElement as needed.
	  if (iHorizontalScrollViewChild.getChildCount() <= 1) {
	    	 AddView(aView, 0);
	  } else {
	  iHorizontalScrollViewChild.addView(aView,1);
	  iActiveElement++;
	  iScrollToPos = iActiveElement * iScreenWidth;
	  // Reset the scroll position
	  int lScrollX = iHorizontalScrollView.getScrollX();
	  int lResetScrollPos = (iActiveElement + 1) * iScreenWidth;
	  int lScrollXAdvance = (iActiveElement * iScreenWidth) - lScrollX;

	  if (lScrollXAdvance > 0) {
		  lResetScrollPos -= lScrollXAdvance;
	  }
	  iHorizontalScrollView.scrollTo(lResetScrollPos, 0);
	  // Let the scrollview kick in
	  if ( !iIsPostPend ) { 
	    	// Then settles onto iScrollToPos; an already queued smooth scroll reads the same
	    	// value.
	    	iHandler.postDelayed(iSmoothScrollRunnable, POST_DELAY_IN_MILLI);
	  }
	 }
	}
	
	/**
	 * Appends before the trailing dummy; the second view pads first, e.g. one page becomes 3
	 * children and the new view goes to index 2.
	 */
	public void AddViewAtTail(View aView) {
		// Should only be called when the list populated are homogeneous in nature
		if ( iHorizontalScrollViewChild.getChildCount() == 0) {
			 AddView (aView, 0);
		} else {
			if ( iHorizontalScrollViewChild.getChildCount() == 1 ) {
				AddEmptyViews();
			}
	    	iHorizontalScrollViewChild.addView(aView, iHorizontalScrollViewChild.getChildCount() - 1);
		}
	}
	
	public void RemoveAllViews() {
		// Dummies go too, so the next AddView starts unpadded.
		iHorizontalScrollViewChild.removeAllViews();
		iActiveElement = 0;
		iScrollToPos = iActiveElement * iScreenWidth;
		iHandler.post(iFastScrollRunnable);
	}
	
	public void RemoveViewAtHead() {
		// Drops the first real page (layout index 1); a layout of only the two dummies is left
		// alone, and the dummies stay even when one page remains.
		if ( 0 == iHorizontalScrollViewChild.getChildCount() ) {
			return;
		} else if ( 1 == iHorizontalScrollViewChild.getChildCount() ) {
			iHorizontalScrollViewChild.removeViewAt(0);
			iActiveElement = 0;
			iScrollToPos = 0;
			iHorizontalScrollView.scrollTo(0, 0);
		} else if ( 2 == iHorizontalScrollViewChild.getChildCount() ) {
			return;
		} else {
			iHorizontalScrollViewChild.removeViewAt(1);
			// The shown page shifts left with the rest; if the removed page was the shown first
			// page, index 1 stays and the next page takes over.
			if ( iActiveElement > 1 ) {
				iActiveElement--;
			}
			// Reset the scroll position
			int lScrollX = iHorizontalScrollView.getScrollX();
			int lScrollXAdvance = lScrollX - (iActiveElement * iScreenWidth);
			int lResetScrollPos = (iActiveElement - 1) * iScreenWidth;
			if (  lScrollXAdvance > 0 ) {
				lResetScrollPos += lScrollXAdvance;
			}
			if ( lScrollX > 0 ) {
			    iHorizontalScrollView.scrollTo(lResetScrollPos, 0);
			}
			iHorizontalScrollView.computeScroll();
			iScrollToPos = iActiveElement * iScreenWidth;
			if ( !iIsPostPend )
	           iHandler.postDelayed(iSmoothScrollRunnable, POST_DELAY_IN_MILLI);
		}
	}
	
	public void RemoveViewAtTail() {
		// Should only be called when the list populated are homogeneous in nature
		if ( iHorizontalScrollViewChild.getChildCount() == 0) {
			 return;
		} else if ( 1 == iHorizontalScrollViewChild.getChildCount()){
			iHorizontalScrollViewChild.removeViewAt(0);
		} else if ( 2 == iHorizontalScrollViewChild.getChildCount() ) {
			return;
		} else {
			// The last real page sits just before the trailing dummy; only if it was shown does
			// the view step back, e.g. 5 children showing index 3 leave 4 and show index 2.
			int lIndex = ( iHorizontalScrollViewChild.getChildCount() - 2 );
			iHorizontalScrollViewChild.removeViewAt( lIndex );
			if ( iActiveElement == lIndex ) {
		        iActiveElement--;
		        iScrollToPos = iActiveElement * iScreenWidth;
			    iHandler.post(iFastScrollRunnable);
			}
		}
	}

	/*
	 * Get the active index in the scroll view's layout, dummy elements included
	 */
	public int getActiveElement() {
		return iActiveElement;
	}
	
	public void SetSingleTapUpListener(PageSwipeDelegateSingleTapUpListener aSingleTapUpListener) {
		iSingleTapUpListener = aSingleTapUpListener;
	}
	/*
	 * Private utility functions
	 */
	
	private void AddEmptyViewAtBeginning () {
		// Dummies are inflated from empty_view, and setting the text child to one page width makes
		// each occupy one page of scroll distance.
		LayoutInflater layoutInflater = (LayoutInflater)iContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout layout = (RelativeLayout)layoutInflater.inflate(R.layout.empty_view, null);
        TextView textView = (TextView)layout.findViewById(R.id.EmptyView_Child);
        textView.setWidth(iScreenWidth);
	    iHorizontalScrollViewChild.addView(layout, 0);
	  }
	  
	  private void AddEmptyViewAtEnd() {
		LayoutInflater layoutInflater = (LayoutInflater)iContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(R.layout.empty_view, null);
	    TextView textView = (TextView)layout.findViewById(R.id.EmptyView_Child);
        textView.setWidth(iScreenWidth);
        iHorizontalScrollViewChild.addView(layout);
	  }
	  
	  private void AddEmptyViews() {
		  AddEmptyViewAtBeginning();
		  AddEmptyViewAtEnd();
		  // The dummy inserted at index 0 pushes the existing page to index 1, so that becomes the
		  // shown index and the view scrolls one width right.
		  iActiveElement = 1;
		  // Before the first measure the width is 0, so the scroll waits for the next UI pass and
		  // uses the measured width; otherwise it jumps to iScreenWidth at once.
		  if (iHorizontalScrollView.getMeasuredWidth() == 0) {
			  iHorizontalScrollView.post( new Runnable() {
				 public void run() {
					 iHorizontalScrollView.scrollTo(iHorizontalScrollView.getMeasuredWidth(), 0);
				 }
			  });
		  } else {
			  iScrollToPos = iScreenWidth;
			  iHandler.post(iFastScrollRunnable);
		  }
	  }
	  
	  private void RemoveEmptyViews() {
		  // Expects a dummy at each end; afterwards the single remaining page is at index 0.
		  iHorizontalScrollViewChild.removeViewAt(0);
		  iHorizontalScrollViewChild.removeViewAt(iHorizontalScrollViewChild.getChildCount() - 1);
		  iActiveElement = 0;
	  }

	  /**
	   * Animates to iScrollToPos as it is at run time, then clears the pending flag so
	   * ScrollToNext can post again.
	   */
	  Runnable iSmoothScrollRunnable = new Runnable () { 		
    	public void run() {
    		iHorizontalScrollView.smoothScrollTo(iScrollToPos ,0);
    		iIsPostPend = false;
        }
       };
       

       /**
        * Instant jump used when the layout changes under the viewer, so no animation shows the
        * shift.
        */
       Runnable iFastScrollRunnable = new Runnable () { 		
       	public void run() {
       		iHorizontalScrollView.scrollTo(iScrollToPos ,0);
           }
      };
      
	/**
	 * A true return makes onTouch consume the event, so neither the scroll view nor the release
	 * snap handles it.
	 */
	private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
	 	
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			boolean result = false;
			// With at most one real page every drag is swallowed and the view cannot scroll.
			if ( 3 >= iHorizontalScrollViewChild.getChildCount() ) {
				result = true;
			} else {
				iIsScrollHappening = true;
				if (null != e1 && null != e2) {
					// Finger moving left on the last page: scroll follows half the drag from the
					// down point, e.g. 100 px at index 3 and width 480 goes to 1490, and a plain
					// release snaps back. Drags away from the ends return false and the scroll
					// view scrolls itself.
					if ( e1.getX() > e2.getX() ) {
					  if ( iActiveElement == (iHorizontalScrollViewChild.getChildCount() - 2 )) {
						  // Last element
						  int offSet = (int)((e1.getX() - e2.getX())/2);
						  iHorizontalScrollView.smoothScrollTo(iActiveElement * iScreenWidth + offSet , 0);
						  result = true;
					  }
				    } else {
				    	if (iActiveElement == 1) {
				    		//First child
				    		int offSet = (int)((e2.getX() - e1.getX())/2);
				    		iHorizontalScrollView.smoothScrollTo(iActiveElement * iScreenWidth - offSet , 0);
				    		result = true;
				    	}
				    }
				}
			}
	        return result;
		}
	    
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			boolean result = false;
			// With one page or none, flings are swallowed.
			if ( 3 >= iHorizontalScrollViewChild.getChildCount() ) {
				result = true;
				iIsScrollHappening = false;
			} else {
			    try {
			    	// A fling counts when travel from down to up exceeds 80 px and horizontal
			    	// speed exceeds 300 px/s; leftward travel goes next, rightward previous.
			    	if((e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE &&
				    	  Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)) {
				            ScrollToNext();
				            iIsScrollHappening = false;
				            return true;
					} else if (  e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE &&
							Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
							ScrollToPrev();
				            iIsScrollHappening = false;
				            return true;
					}
			    } catch (Exception e) {
			    	e.printStackTrace();
			    }
			  // A fling below either threshold returns false, so onTouch snaps to the nearest page
			  // instead.
			  iIsScrollHappening = false;
			}
	        return result;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			boolean result = false;
			if ( null == iSingleTapUpListener ) {
				result = false;
			} else {
				iSingleTapUpListener.OnSingleTapUpEvent();
				result = true;
			}
			return result;
		}
 }
}
