/*
 * Holds the dot count, the focused index and the two colours a CustomDrawableView reads, plus the
 * fixed pixel size of each dot and the gap between dots.
 */
package com.yahoo.cricket.ui;

import android.graphics.Color;

class DotsProperties {
    public static final int DOT_WIDTH = 6;
    public static final int DOT_HEIGHT = 6;
    public static final int DOT_MARGIN = 12;

    public DotsProperties() {
        numDots = 0;
        focusDotNo = 0;
        normalDotColor = Color.DKGRAY;
        focusDotColor = Color.WHITE;
    }

    int numDots;
    int focusDotNo;
    int normalDotColor;
    int focusDotColor;
}
