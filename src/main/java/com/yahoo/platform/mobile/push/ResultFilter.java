/*
 * Returning true from accept stops DeviceIDResultTask from sending its fallback broadcast.
 */
package com.yahoo.platform.mobile.push;

import android.content.Intent;

interface ResultFilter
{
    boolean accept(final Intent intent);
}
