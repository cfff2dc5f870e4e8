package com.yahoo.uda.yi13n;

import android.util.Log;

/**
 * The library's own diagnostic log, written under the YI13N tag.
 */
public final class InternalLogger {

    private InternalLogger() {
    }

    public static void log(String message) {
        Log.d(YI13N.TAG, message);
    }
}
