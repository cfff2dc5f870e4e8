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
}
