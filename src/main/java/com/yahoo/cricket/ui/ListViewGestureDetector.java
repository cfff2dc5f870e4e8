/*
 * Turns vertical scroll gestures into up or down events for a ListScrollListener, ignoring small
 * scrolls, sideways scrolls and every other scroll callback. Flings are never consumed. After
 * UnsetListScrollListener clears the listener, scrolls are no longer reported.
 */
package com.yahoo.cricket.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class ListViewGestureDetector extends GestureDetector.SimpleOnGestureListener {
    
    public static final int LIST_UP_SCROLL = 0;
    public static final int LIST_DOWN_SCROLL = 1;
    
    boolean iIsFirstOnScroll;

    public interface ListScrollListener {
        public boolean OnListScrollDetected(int aScrollDirectionType); 
    }
    
    public ListViewGestureDetector(ListScrollListener aListener) {
        iListener = aListener;
        iIsFirstOnScroll = false;
    }
    
    public void UnsetListScrollListener()
    {
        iListener = null;
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        
        if( iListener == null )
            return false;

        // Movements of less than 10 pixels vertically from the starting point are ignored.
        if( Math.abs(e1.getY() - e2.getY()) < 10 )
            return false;

        // If sideways scroll
        if (Math.abs(e1.getX() - e2.getX()) > 50)
            return false;

        // Only every second scroll event is reported
        iIsFirstOnScroll = !iIsFirstOnScroll;
        // The flag toggles before the check, so the first qualifying scroll after construction is
        // dropped and the second is reported.
        if (iIsFirstOnScroll)
            return false;

        // Which direction scrolled?
        int lDirection;
        // A finger moving upward, with the current y below the starting y, is reported as
        // LIST_UP_SCROLL.
        if( e1.getY() > e2.getY())
            lDirection = LIST_UP_SCROLL;
        else
             lDirection = LIST_DOWN_SCROLL;

        //Report back the scroll dirction
        return iListener.OnListScrollDetected(lDirection);
    }
    
    private ListScrollListener  iListener;
}
