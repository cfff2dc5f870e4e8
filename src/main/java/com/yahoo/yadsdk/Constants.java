package com.yahoo.yadsdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds SDK-wide constants. ERROR_MESSAGES maps integer error codes to their text.
 */
public final class Constants {

    /**
     * Static Map to get the internal error from the error code
     */
    public static final Map ERROR_MESSAGES = new HashMap();
    static {
        // Keys are boxed Integers, so a lookup must use an Integer, not a Long. Codes go in bands
        // of a hundred: photos, calendar, orientation, then dialer, messaging and email.
        ERROR_MESSAGES.put(0, "Success");
        ERROR_MESSAGES.put(-100, "User canceled storing photo");
        ERROR_MESSAGES.put(-101, "No internet connectivity - Unable to download photo");
        ERROR_MESSAGES.put(-200, "No space on disk");
        ERROR_MESSAGES.put(-201, "Unable to download photo");
        ERROR_MESSAGES.put(-202, "Unable to save photo");
        ERROR_MESSAGES.put(-300, "User canceled saving calendar event");
        ERROR_MESSAGES.put(-301, "Invalid calendar event inputs");
        ERROR_MESSAGES.put(-302, "Unable to add calender event. Please check the permissions");
        ERROR_MESSAGES.put(-400, "App has locked orientation - cannot support force orientation property");
        ERROR_MESSAGES.put(-500, "No Dialer app available. May be wi-fi only device");
        ERROR_MESSAGES.put(-501, "No Messaging app found. May be wi-fi only device");
        ERROR_MESSAGES.put(-502, "No Email app found");

    }

    /**
     * Defining the log sensitivity.
     */
    public static enum LogSensitivity {
        WHOLE_WORLD, YAHOO_SENSITIVE;
        /**
         * Always returns WHOLE_WORLD, whatever the build or device.
         */
        public static Constants.LogSensitivity getCurrentLogSensitivity() {
            return WHOLE_WORLD;
        }
    }

    /**
     * Defining the fetcher types
     */
    public static enum AdFetcherType {
        /**
         * UNKNOWN is the value for a fetch path that is none of the other three.
         */
        DIRECT_FROM_MAS, THROUGH_YQL, THROUGH_RMX, UNKNOWN
    }

    /**
     * Defining the mraid states
     */
    public static enum MRAID_STATE {

        /**
         * The Ad is in the process of loading its assets
         */
        LOADING(1),

        /**
         * The Ad is both loaded and ready for display
         */
        DEFAULT(2),

        /**
         * The Ad is being displayed on full screen
         */
        EXPANDED(3),

        /**
         * The Ad is being displayed in a partial area of view-port.
         */
        RESIZED(4),

        /**
         * The Ad is currently hidden from view
         */
        HIDDEN(5),

        /**
         * The Ad is currently in two-part expand
         */
        TWO_PART_EXPAND(6);

        /**
         * Each state has a fixed code from 1 to 6. Use getValue, not ordinal(), which starts at 0 and
         * follows declaration order.
         */
        private int value;

        private MRAID_STATE(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }

    /**
     * Defining the mraid force orientations
     */
    public static enum MRAID_FORCE_ORIENTATION {

        /**
         * The ad can be forced to display in any orientation.
         */
        NONE,

        /**
         * The ad can be forced to display in portrait mode only.
         */
        PORTRAIT,

        /**
         * The ad can be forced to display in landscape mode only.
         */
        LANDSCAPE
    }
}
