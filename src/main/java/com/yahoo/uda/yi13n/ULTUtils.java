/*
 * Static helpers for building ULT events: the protocol's key names, lookups of the app's name and
 * version through a Context, typed reads from Properties, key validation and joining collections
 * into one string. The methods keep no shared state, read only their arguments and can be called
 * in any order. isValidULTKey checks every rule and logs each one a key breaks under TAG, rather
 * than stopping at the first.
 */
package com.yahoo.uda.yi13n;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.util.Log;

import java.util.Collection;
import java.util.Properties;

public final class ULTUtils {

    /**
     * Log tag that isValidULTKey uses for its error messages.
     */
    protected static final String TAG = "YI13N";

    // ULT protocol key names
    protected static final String KEYNAME_APPNAME = "_an";
    /**
     * isValidULTKey rejects caller keys that begin with '_' (except "_inc"), which keeps them
     * apart from the underscore-prefixed names in this group.
     */
    protected static final String KEYNAME_APPVERSION = "_av";
    protected static final String KEYNAME_BACKGROUND = "_bg";
    protected static final String KEYNAME_CARRIER = "_cr";
    protected static final String KEYNAME_DEVICE_ID = "_di";
    protected static final String KEYNAME_DEVICE_MAKE = "_dm";
    protected static final String KEYNAME_DEVICE_MODEL = "_dl";
    protected static final String KEYNAME_DEVICE_VERSION = "_dv";
    protected static final String KEYNAME_OS_NAME = "_os";
    protected static final String KEYNAME_OS_VERSION = "_osv";
    protected static final String KEYNAME_OS_VERSION_NUM ="_osvn";
    protected static final String KEYNAME_EVENT = "_E";
    protected static final String KEYNAME_LOCALE = "_lo";
    protected static final String KEYNAME_ONLINE_STATUS = "_o";
    protected static final String KEYNAME_ORIENTATION = "_do";
    protected static final String KEYNAME_PLATFORM_VERSION = "_pl";
    protected static final String KEYNAME_LIBRARY_VERSION = "_v";
    protected static final String KEYNAME_SCREEN_NAME = "_sn";
    protected static final String KEYNAME_SCREEN_RESOLUTION = "_sr";
    protected static final String KEYNAME_TIMESTAMP = "_ts";
    protected static final String KEYNAME_TIMESTAMP_MS = "_ms";
    protected static final String KEYNAME_UUID_SOURCE = "_uuidsrc";
    protected static final String KEYNAME_YWA_PROJECT_ID = "_ywa";
    protected static final String KEYNAME_YWA_FIRST_VISIT_TIMESTAMP = "ywafv";
    protected static final String KEYNAME_YWA_SESSION_ID = "_sid";
    protected static final String KEYNAME_YWA_GROUPING = "_ywasess";
    protected static final String KEYNAME_TIMEZONE_OFFSET = "_tzoff";
    protected static final String KEYNAME_ACCURACY_HORIZONTAL = "_ha";
    protected static final String KEYNAME_ACCURACY_VERTICAL = "_va";
    protected static final String KEYNAME_LATITUDE = "_lt";
    protected static final String KEYNAME_LONGITUDE = "_lg";
    protected static final String KEYNAME_ERROR_TYPE = "_err_typ";
    protected static final String KEYNAME_ERROR_MESSAGE = "_err_msg";
    protected static final String KEYNAME_ERROR_STACKTRACE = "_err_st";
    protected static final String KEYNAME_ERROR_REASON = "_err_rs";
    protected static final String KEYNAME_ERROR_NAME = "_err_nm";
    protected static final String KEYNAME_ERROR_SEVERITY = "_err_sev";
    protected static final String KEYNAME_TELEMETRY = "_telemetry";
    protected static final String KEYNAME_LOCATION = "_loc";
    protected static final String KEYNAME_BATCH_PARAMS = "bp";
	
	protected static final String KEYNAME_TYPE = "t";
	protected static final String KEYNAME_SPACEID = "s";
	protected static final String KEYNAME_CLICKINFO = "ci";
	protected static final String KEYNAME_EVENT_ERROR = "er";
	protected static final String KEYNAME_PAGEPARAMS = "pp";
	protected static final String KEYNAME_LINKVIEWS = "lv";
    
    /**
     * Looks up the string resource named "app_name" in the app's own package. If no such resource
     * exists, getIdentifier gives 0 and getText throws Resources.NotFoundException instead of
     * returning null.
     */
    public static String getAppName(Context app) {
        Resources appR = app.getResources();
        CharSequence txt = appR.getText(appR.getIdentifier("app_name", "string", app.getPackageName()));
        return txt == null ? null : txt.toString();
    }

    /**
     * Reads versionName from the package's own PackageInfo. Any exception is printed and
     * swallowed, so the caller gets null.
     */
    public static String getAppVersion(Context app) {
        String version = null;
        try {
            PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            version = pi.versionName;
        } catch (Exception eNfE) {
            eNfE.printStackTrace();
        }

        return version;
    }

    /**
     * Only the exact strings "1" and "true" count as true, and the match is case-sensitive: "TRUE"
     * or "yes" give false. The default applies only when the key is absent.
     */
    public static boolean getBooleanFromProps(String key, Properties props, boolean defaultValue) {
        boolean value;
        String val = props.getProperty(key);
        if (val == null) {
            value = defaultValue;
        } else {
            value = (val.equals("1") || val.equals("true"));
        }
        return value;
    }

    /**
     * An absent key gives the default, but a present non-numeric value such as "abc" makes
     * Integer.parseInt throw NumberFormatException to the caller.
     */
    public static int getIntFromProps(String key, Properties props, int defaultValue) {
        String val = props.getProperty(key);
        return val == null
                ? defaultValue
                : Integer.parseInt(val);
    }
    
    /**
     * True when the string parses as a signed long: "42" and "-7" pass, while "1.5", "" and null
     * fail. Catching Exception turns every parse failure, including null input, into false.
     */
    public static boolean isNumber(String key) {
        boolean result=true;
        try {
            Long.parseLong(key);
        } catch (Exception eNfE) {
            result=false;
        }
        return result;
    }

    protected static boolean isValidULTKey(String key) {
        boolean retval = true;
        if (key == null) {
            retval = false;
            Log.e(ULTUtils.TAG, "Illegal ULT key: key cannot be null");
        } else {
            // Both checks run, so a key such as "_toolongkey" logs two errors. "_inc" is the only
            // underscore-prefixed key accepted.
            if (key.startsWith("_") && !key.equals("_inc")) { //allow alias "_inc"
                retval = false;
                Log.e(ULTUtils.TAG, "Illegal ULT key: " + key + ". Keys cannot start with '_'.");
            }
            // Counts chars, not encoded bytes: "abcdefgh" (8) passes and "abcdefghi" (9) fails.
            if (key.length() > 8) {
                retval = false;
                Log.e(ULTUtils.TAG, "Illegal ULT key: " + key + ". Key length cannot be greater than 8 bytes.");
            }
        }
        return retval;
    }
    
    /**
     * Join a collection object into a string, separating elements with the delimiter
     */
    public static String join(Collection collection, char delimiter) {
	StringBuilder sb = new StringBuilder("");

	int cnt = 0;
	// The size is taken before looping so that no delimiter follows the last element:
	// ["a","b","c"] with ',' gives "a,b,c", and an empty collection gives "".
	int s = collection.size();

	for (Object obj : collection) {
	    // Each element is converted with toString(), so a null element throws
	    // NullPointerException.
	    sb.append(obj.toString());
	    if (cnt + 1 < s) {
		sb.append(delimiter);
	    }
	    cnt++;
	}
	return sb.toString();
    }
}
