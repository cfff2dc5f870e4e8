/*
 * Draws a horizontal row of small oval dots, centred on the screen width at a fixed vertical
 * position, with one dot painted in a focus colour. SetProperties rebuilds the dot shapes from a
 * DotsProperties, onDraw paints them, and setFocusElement recolours the old and new focused dots
 * and then asks for a redraw. The DotsProperties object is held, not copied, so setFocusElement
 * writes the new focus index back into the caller's object.
 */
package com.yahoo.cricket.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;

import java.util.ArrayList;

class CustomDrawableView extends View {
    private ArrayList<ShapeDrawable> mDrawable;
    private DotsProperties mDotsProperty;
    private int iYpos;
    private int iScreenWidth;

    public CustomDrawableView(Context context, DotsProperties dotsProperty, int yPos, int scr_width)
    {
        super(context);
        iYpos = yPos;
        iScreenWidth = scr_width;
        SetProperties(dotsProperty);
    }

    public void SetProperties( DotsProperties dotsProperty ) {
        // Setup dots properties
        mDotsProperty = dotsProperty;
        // Width of the whole row is numDots dots plus one margin between each pair; for example, 3
        // dots give 3*6 + 2*12 = 42 pixels.
        int total_dots_width = (mDotsProperty.numDots * DotsProperties.DOT_WIDTH) + ((mDotsProperty.numDots-1) * DotsProperties.DOT_MARGIN);
        // Left edge of the first dot, chosen so the row is centred; with a 320-pixel width and a
        // 42-pixel row, x = 160 - 21 = 139.
        int x = (iScreenWidth / 2) - (total_dots_width / 2);
        if(mDrawable == null)
            mDrawable = new ArrayList<ShapeDrawable>();
        // Clearing before the loop keeps each list index equal to its dot number when properties
        // are set again.
        mDrawable.clear();
        for(int i=0; i < mDotsProperty.numDots; i++) {
            mDrawable.add(new ShapeDrawable(new OvalShape()));

            if( i != mDotsProperty.focusDotNo)
                mDrawable.get(i).getPaint().setColor(mDotsProperty.normalDotColor);
            else
                mDrawable.get(i).getPaint().setColor(mDotsProperty.focusDotColor);

            mDrawable.get(i).setBounds(x, iYpos, x+DotsProperties.DOT_WIDTH, iYpos+DotsProperties.DOT_HEIGHT);

            x += (DotsProperties.DOT_WIDTH+DotsProperties.DOT_MARGIN);
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // A single dot is never drawn, so a one-page indicator stays invisible.
        if(mDotsProperty.numDots != 1)
            for(int i=0; i < mDotsProperty.numDots; i++)
                mDrawable.get(i).draw(canvas);
    }

    public void setFocusElement(int num) {
        // Matches onDraw: with one dot nothing is shown, so focus changes are ignored.
        if(mDotsProperty.numDots == 1)
            return;
        // Indices outside the list and a repeat of the current focus are ignored without a redraw.
        if( (num >= 0) && (num < mDrawable.size()) )
            if( mDotsProperty.focusDotNo != num ) {
                // The old focus index is range-checked because DotsProperties accepts any value in
                // focusDotNo.
                if( (mDotsProperty.focusDotNo >=0) && (mDotsProperty.focusDotNo < mDrawable.size()) )
                    mDrawable.get(mDotsProperty.focusDotNo).getPaint().setColor(mDotsProperty.normalDotColor);
                mDrawable.get(num).getPaint().setColor(mDotsProperty.focusDotColor);
                mDotsProperty.focusDotNo = num;
                invalidate();
            }
    }
}
