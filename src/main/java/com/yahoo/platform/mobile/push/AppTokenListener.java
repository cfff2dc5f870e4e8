/*
 * Callback receiving a result intent; runNext passes null when nothing remains.
 */
package com.yahoo.platform.mobile.push;

import android.content.Intent;

public interface AppTokenListener
{
    boolean handleIntent(Intent intent);
}
