// Stand-in for the InMobi ad-tracker SDK (not served by any registry): keeps the session state only.
package com.inmobi.adtracker.androidsdk;

import android.content.Context;

public final class IMAdTracker {
    private static final IMAdTracker instance = new IMAdTracker();
    private String appId;

    public static IMAdTracker getInstance() {
        return instance;
    }

    public void startSession(Context context, String appId) {
        this.appId = appId;
    }

    public void stopSession() {
        appId = null;
    }
}
