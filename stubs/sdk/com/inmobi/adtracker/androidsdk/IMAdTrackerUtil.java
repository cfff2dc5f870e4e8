// Stand-in for the InMobi ad-tracker SDK (not served by any registry): holds the log level only.
package com.inmobi.adtracker.androidsdk;

public final class IMAdTrackerUtil {
    public enum LOG_LEVEL { NONE, DEBUG, VERBOSE }

    private static LOG_LEVEL level = LOG_LEVEL.NONE;

    public static void setLogLevel(LOG_LEVEL logLevel) {
        level = logLevel;
    }
}
