package com.yahoo.yadsdk.util;

import android.graphics.Bitmap;

/**
 * Interface for notifying back after the bitmap is loaded
 */

public interface BitmapCallback
{
    public abstract void onBitmapLoaded(Bitmap bitmap);
}
