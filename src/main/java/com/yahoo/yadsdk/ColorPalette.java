package com.yahoo.yadsdk;

import android.graphics.Color;

/**
 * Colors used in the SDK.
 */
public final class ColorPalette
{
    /**
     * Light gray color
     */
    public static final int lightGray = Color.rgb(0xc0, 0xc0, 0xc0);
}
