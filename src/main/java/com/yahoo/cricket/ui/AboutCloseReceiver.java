/*
 * Broadcast receiver that closes an About screen: whatever intent arrives, onReceive calls finish
 * on the About passed to the constructor.
 */
package com.yahoo.cricket.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AboutCloseReceiver extends BroadcastReceiver {
    final About about;
    
    AboutCloseReceiver(About parent)
    {
            this.about = parent;
    }

    @Override
    public final void onReceive(Context context, Intent intent) 
    {
            about.finish();
    }

}
