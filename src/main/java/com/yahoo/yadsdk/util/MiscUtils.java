/*
 * Static helpers for the ad SDK. They convert between dips and pixels, lock screen orientation,
 * launch tel/sms/mailto links and viewer intents, parse store URLs, build user-agent and ad-tag
 * strings, read manifest and package data, and prepare HTML for creatives. Events enter through
 * sendAdEvent and sendEvent, which hand a fresh map to private dispatchers; the dispatchers add
 * keys and forward to the YEventManager singleton. launchSchemeUrl and sendFirstLaunchEvent also
 * feed these dispatchers. Shared state is the static schemeIntent, reset on each launchSchemeUrl
 * call, and the version stored in the YFirstLaunch.dat preferences. Many methods catch exceptions,
 * log them through Logger and return a neutral value such as 0, null, false or an empty string.
 */
package com.yahoo.yadsdk.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.MailTo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.widget.ImageView;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.RmxAdFetcher;
import com.yahoo.yadsdk.YAdFetcher;
import com.yahoo.yadsdk.YAdViewListener;
import com.yahoo.yadsdk.YqlAdFetcher;
import com.yahoo.yadsdk.activity.LandingPageManager;
import com.yahoo.yadsdk.ads.YAd;
import com.yahoo.yadsdk.events.YEventManager;
import com.yahoo.yadsdk.view.YAdView;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Holds only static members, so callers use it without creating instances.
 */
public final class MiscUtils
{
    /**
     * Reused by every launchSchemeUrl call instead of allocating a new Intent. Because of that
     * sharing, the method clears action, data and extras before filling it again.
     */
    protected static Intent schemeIntent = null;
    
    /**
     * Creates the shared intent when the class loads; launchSchemeUrl still recreates it if the
     * field has been set to null.
     */
    static
    {
        schemeIntent = new Intent();
    }
    
    /**
     * Converts density-independent pixels to physical pixels with the display density, rounding by
     * adding 0.5 before the int cast. For example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5
     * px. Any failure, such as a null context, is logged and yields 0.
     */
    public static int dipsToPixels(int dp, Context context)
    {
        int retVal = 0;

        try
        {   
            float density = context.getResources().getDisplayMetrics().density;
            retVal = (int) (dp * density + 0.5f);
        }
        catch (Exception e)
        {
            Logger.error("yadsdk_log", "MiscUtils: Some problem occured while converting dips to Pixel!", Constants.LogSensitivity.YAHOO_SENSITIVE, e);
        }

        return retVal;
    }

    /**
     * Chooses an ActivityInfo orientation constant for the caller to lock to, returning
     * SCREEN_ORIENTATION_UNSPECIFIED when no lock is needed. With no forced orientation it pins
     * the current configuration orientation, but only outside expanded mode. With forced portrait
     * or landscape it returns that orientation unless the activity already requests it; in
     * expanded mode it uses the sensor variant, so the screen can still flip 180 degrees. For
     * forced orientations the context must be an Activity, since it is cast without a check.
     */
    public static int getOrientationLock(Context context, boolean isAdInExpMode, Constants.MRAID_FORCE_ORIENTATION mraidForceOrientation)
    {
        int orientationToLock = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

        if (mraidForceOrientation == Constants.MRAID_FORCE_ORIENTATION.NONE)
        {
            if (!isAdInExpMode)
            {
                int orientation = context.getResources().getConfiguration().orientation;
                Logger.verbose("yadsdk_log", "YWebView: No Expanded ad rotation and locking to cuurent orientation:" + orientation, Constants.LogSensitivity.YAHOO_SENSITIVE);

                // Configuration orientations other than portrait and landscape, such as undefined
                // or square, leave the result unspecified.
                switch (orientation)
                {
                    case Configuration.ORIENTATION_PORTRAIT:
                        orientationToLock = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        break;
                    case Configuration.ORIENTATION_LANDSCAPE:
                        orientationToLock = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        break;
                }
            }
        }
        else if (mraidForceOrientation == Constants.MRAID_FORCE_ORIENTATION.PORTRAIT)
        {
            // lock in portrait mode
            if (((Activity) context).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            {
                Logger.info("yadsdk_log", "YWebView: Locking the orientation to Portrait", Constants.LogSensitivity.YAHOO_SENSITIVE);
                // Example: forced PORTRAIT while the activity requests LANDSCAPE gives
                // SENSOR_PORTRAIT in expanded mode and plain PORTRAIT otherwise. If the activity
                // already requests PORTRAIT, the result stays UNSPECIFIED.
                orientationToLock = (isAdInExpMode) ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        }
        else if (mraidForceOrientation == Constants.MRAID_FORCE_ORIENTATION.LANDSCAPE)
        {
            //lock in landscape mode
            if (((Activity) context).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            {
                Logger.info("yadsdk_log", "YWebView: Locking the orientation to Landscape", Constants.LogSensitivity.YAHOO_SENSITIVE);
                orientationToLock = (isAdInExpMode) ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        }

        return orientationToLock;
    }

    /**
     * Opens a tel:, sms: or mailto: link, which may be prefixed by a click-tracking URL, through
     * the shared schemeIntent. It returns 0 once an activity resolves for the intent. When nothing
     * resolves, it returns -500 for tel, -501 for sms or -502 for mailto. A URL carrying none of
     * these schemes leaves the result at 0.
     */
    public static int launchSchemeUrl(String url, Context context)
    {
        int unitId = 0;
        try
        {
            String clickUrl = null;
            String schemeUri = null;
            String schemeData = null;
            Matcher matcher = null;
            Pattern pattern = Pattern.compile("^(.*)/*(tel:|sms:|mailto:)(.*)$");

            matcher = pattern.matcher(url);
            if (matcher.find())
            {
                clickUrl = matcher.group(1);
                schemeUri = matcher.group(2);
                schemeData = matcher.group(3);
                
                // A non-empty prefix means the link was wrapped by a click URL. The whole original
                // url, not just the prefix, is reported as a beacon through dispatchEvent, whose
                // beacon branch needs only the url key and no ad call parameters.
                if (clickUrl != null && clickUrl.length() > 0)
                {
                    Logger.info("yadsdk_log", "MiscUtils: clickUrl wrapped over the scheme added as beacon event" + clickUrl, Constants.LogSensitivity.YAHOO_SENSITIVE);
                    HashMap yapDict = new HashMap();
                    yapDict.put("url", url);
                    dispatchEvent(context, "beacon", null, yapDict);
                }
                Logger.info("yadsdk_log", "MiscUtils: clickUrl - " + clickUrl + " scheme - " + schemeUri + "schemeData - " + schemeData, Constants.LogSensitivity.YAHOO_SENSITIVE);
            }

            // All three parts are cleared because the intent is shared: otherwise extras set by an
            // earlier mailto launch would travel with a later tel or sms launch.
            if (schemeIntent == null)
            {
                schemeIntent = new Intent();
            }
            schemeIntent.setAction(null);
            schemeIntent.setData(null);
            schemeIntent.replaceExtras((Bundle) null);
            
            // equalsIgnoreCase returns false for a null schemeUri, which is the case when the
            // pattern did not match. No branch then runs, and unitId stays 0.
            if ("tel:".equalsIgnoreCase(schemeUri))
            {
                unitId = -500;
                schemeIntent.setAction(Intent.ACTION_DIAL);
                schemeIntent.setData(Uri.parse(schemeUri + schemeData));
            }
            else if ("mailto:".equalsIgnoreCase(schemeUri))
            {
                unitId = -502;    
                schemeIntent.setAction(Intent.ACTION_VIEW);
                // For mail, the data is only the bare mailto: scheme. Recipient, subject, cc and
                // body travel as extras parsed by MailTo, and they are omitted when
                // MailTo.isMailTo rejects the string.
                schemeIntent.setData((Uri.parse("mailto:")));
                
                if (MailTo.isMailTo(schemeUri+schemeData))
                {
                    MailTo mt = MailTo.parse(schemeUri+schemeData);
                    schemeIntent.putExtra (Intent.EXTRA_EMAIL,  new String[] { mt.getTo()});   
                    schemeIntent.putExtra (Intent.EXTRA_SUBJECT, mt.getSubject() );
                    schemeIntent.putExtra (Intent.EXTRA_CC, mt.getCc());
                    schemeIntent.putExtra(Intent.EXTRA_TEXT, mt.getBody());
                }
            }
            else if ("sms:".equalsIgnoreCase(schemeUri))
            {
                unitId = -501;    
                schemeIntent.setAction(Intent.ACTION_VIEW);
                schemeIntent.setData(Uri.parse(schemeUri + schemeData));
            }
            
            boolean isResolved = false;
         
            // Resolving first decides the outcome: a null result skips startActivity and leaves
            // the scheme's negative code as the return value.
            final ResolveInfo mInfo = context.getPackageManager().resolveActivity(schemeIntent, 0);
            if (mInfo != null)
            {
                isResolved = true;
            }            
            if (isResolved)
            {
                // once the intent resolves, success is reported even if starting it fails
                unitId = 0;
                try
                {
                    context.startActivity(schemeIntent);
                }
                catch (Exception e)
                {
                    Logger.warn("yadsdk_log", "MiscUtils: Exception while raising intent for scheme url", Constants.LogSensitivity.YAHOO_SENSITIVE, e);
                }
            }
            else
            {
                Logger.warn("yadsdk_log", "MiscUtils: Activity not resolved for the intent - " + url, Constants.LogSensitivity.YAHOO_SENSITIVE);
            }
        }
        catch (Exception e)
        {
            Logger.warn("yadsdk_log", "MiscUtils: Exception while raising intent for scheme url", Constants.LogSensitivity.YAHOO_SENSITIVE, e);
        }
        return unitId;
    }

    /**
     * Turns a char array holding one byte per element into a Drawable. toByteArray narrows each
     * char to a byte, and Drawable.createFromStream decodes the result. A null array is caught and
     * logged, and the method then returns null.
     */
    public static Drawable decodeDrawable(char[] bytes)
    {
        Drawable drawable = null;
        byte[] imageBytes = null;
        ByteArrayInputStream byteInputStream = null;

        try
        {
            imageBytes = toByteArray(bytes);
            byteInputStream = new ByteArrayInputStream(imageBytes);
        }
        catch (Exception e)
        {
            Logger.warn("yadsdk_log", "YAdActivity: Exception while reading resource " + e, Constants.LogSensitivity.YAHOO_SENSITIVE);
        }

        if (byteInputStream != null)
        {
            drawable = Drawable.createFromStream(byteInputStream, "xyz");
        }

        return drawable;
    }
    
    /**
     * This is a utility function to retrieve meta data from the app's AndroidManifest.xml file. Following
     * are meta-json keys supported using this method so far:
     * 1. YAdSdkAppId -> Returns the application ID if metadata info is found, else returns null.
     * 
     * @param context -> Reference of the application context.
     * @param metaKey -> The keyword which is added in the AndroidManifest.xml file and has to be accessed
     * from the app's code.
     * 
     * @return -> Returns the value corresponsing to the key in the manifest file, if available, else null!
     **/
    public static Object getManifestMetaData(Context context, String metaKey)
    {
        Logger.debug("yadsdk_log", "MiscUtils: Getting Key from manifest file " + metaKey, Constants.LogSensitivity.YAHOO_SENSITIVE);
        Bundle bundle = null;
        Object metaData = null;
        
        if (context != null)
        {
            try
            {
                // GET_META_DATA is needed for appInfo.metaData to be filled. When the manifest
                // declares no meta-data the bundle is null, and the call on it lands in the
                // general catch, which logs a warning and leaves the result null. A key that is
                // absent from an existing bundle simply yields null from bundle.get, without any
                // log.
                ApplicationInfo appInfo =  context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                bundle = appInfo.metaData;
                metaData =  bundle.get(metaKey);
            }
            catch (NameNotFoundException nfe)
            {
                Logger.error("yadsdk_log", "MiscUtils: Key '" + metaKey + "' is not found in the application's manifest file!", Constants.LogSensitivity.WHOLE_WORLD, nfe);
            }
            catch (Exception e)
            {
                Logger.warn("yadsdk_log", "MiscUtils: No metadata information is available in the manifest file!", Constants.LogSensitivity.WHOLE_WORLD);
            }
        }
        
        return metaData;
    }
    
    /**
     * Builds a browser-style user agent by filling the system's web_user_agent string template
     * with a fragment such as 4.4; en-us; MAKER MODEL Build/ABC12. The fragment holds the OS
     * release (1.0 if empty), the lower-cased language and country, the device name on release
     * builds only, and the build ID. If the template lookup or formatting throws, a fixed fallback
     * with the release, device name and SDK codename is used instead.
     */
    public static String getUserAgent()
    {
        String ua = null;
        try
        {
            Locale loc = Locale.getDefault();
            StringBuffer sb = new StringBuffer();
            if (Build.VERSION.RELEASE.length() > 0)
            {
                sb.append(Build.VERSION.RELEASE);
            }
            else
            {
                sb.append("1.0");
            }            
            sb.append("; ");
            String language = loc.getLanguage();
            if (language != null)
            {
                sb.append(language.toLowerCase());
                String country = loc.getCountry();
                if (country != null)
                {
                    sb.append("-");
                    sb.append(country.toLowerCase());
                }
            }
            else
            {
                sb.append("en");
            }

            // The device name joins the fragment only when the codename is REL; builds with any
            // other codename omit it.
            if ("REL".equals(Build.VERSION.CODENAME))
            {
                String deviceName = getDeviceName();
                if (deviceName.length() > 0)
                {
                    sb.append("; ");
                    sb.append(deviceName);
                }
                
            }
            String buildID = Build.ID;
            if (buildID.length() > 0)
            {
                sb.append(" Build/");
                sb.append(buildID);
            }

            // getIdentifier returns 0 when the resource is absent, and getString(0) then throws,
            // which routes to the fallback below.
            int id = Resources.getSystem().getIdentifier("web_user_agent", "string", "android");
            String template = Resources.getSystem().getString(id);

            // The template's format specifier receives the StringBuffer, whose text is the
            // fragment built above.
            ua = String.format(template, sb);
        }
        catch (Exception e)
        {
            // fallback when the system user agent template is unavailable
            ua = "Mozilla/5.0(YAdSDK; 3.14);"
                    + " (Linux; U; Android " + Build.VERSION.RELEASE + ";" + " " + getDeviceName() + " Build/" + getSdkCodename(Build.VERSION.SDK_INT) + ");";
            Logger.verbose("yadsdk_log", "MiscUtils: Constructed User Agent:" + ua, Constants.LogSensitivity.YAHOO_SENSITIVE);   
        }
        return ua;
    }
    
    /**
     * Maps an API level to its platform codename through a chained conditional. Only levels 1 to
     * 19 and 10000 are known, so 21, for example, returns Unknown. The user-agent fallback uses
     * it.
     */
    public static String getSdkCodename(int sdkInt)
    {
        return sdkInt == 1 ? "BASE" : (sdkInt == 2 ? "BASE_1_1" : (sdkInt == 3 ? "CUPCAKE" : (sdkInt == 4 ? "DONUT" : (sdkInt == 5 ? "ECLAIR" : (sdkInt == 6 ? "ECLAIR_0_1" : (sdkInt == 7 ? "ECLAIR_MR1" : (sdkInt == 8 ? "FROYO" : (sdkInt == 9 ? "GINGERBREAD" : (sdkInt == 10 ? "GINGERBREAD_MR1" : (sdkInt == 11 ? "HONEYCOMB" : (sdkInt == 12 ? "HONEYCOMB_MR1" : (sdkInt == 13 ? "HONEYCOMB_MR2" : (sdkInt == 14 ? "ICE_CREAM_SANDWICH" : (sdkInt == 15 ? "ICE_CREAM_SANDWICH_MR1" : (sdkInt == 16 ? "JELLY_BEAN" : (sdkInt == 17 ? "JELLY_BEAN_MR1" : (sdkInt == 18 ? "JELLY_BEAN_MR2" : (sdkInt == 19 ? "KITKAT" : (sdkInt == 10000 ? "CUR_DEVELOPMENT" : "Unknown")))))))))))))))))));
    }
    
    public static String getMarketAppId(String landingURL)
    {
        String odpAppId = null;
        
        if ( landingURL.startsWith("market://")
                || landingURL.startsWith("http://market.android.com/")
                || landingURL.startsWith("https://market.android.com/")
                || landingURL.startsWith("https://play.google.com")
                || landingURL.startsWith("http://play.google.com"))
        {
            Logger.info("yadsdk_log", "MiscUtils: Detected a market place URL: " + landingURL, Constants.LogSensitivity.YAHOO_SENSITIVE);

            if (landingURL.startsWith("market://details?id="))
            {
                odpAppId = landingURL.substring(20);
            }
            else if (landingURL.startsWith("http://market.android.com/details?id="))
            {
                odpAppId = landingURL.substring(37);
            }
            else if (landingURL.startsWith("https://market.android.com/details?id="))
            {
                odpAppId = landingURL.substring(38);
            }
            else if (landingURL.startsWith("http://play.google.com/store/apps/details?id="))
            {
                odpAppId = landingURL.substring(45);
            }
            else if (landingURL.startsWith("https://play.google.com/store/apps/details?id="))
            {
                odpAppId = landingURL.substring(46);
            }

            Logger.info("yadsdk_log", "MiscUtils: The market place URL is for the application: " + odpAppId, Constants.LogSensitivity.YAHOO_SENSITIVE);
        }
        else
        {
            Logger.info("yadsdk_log", "MiscUtils: Doesn't seem a market place URL: " + landingURL, Constants.LogSensitivity.YAHOO_SENSITIVE);
        }
        
        return odpAppId;
    }

    /**
     * Builds the ad type tag: the first three characters of adFormat, a hyphen, then one of two
     * endings. A non-empty space id gives MAS- plus that id, whatever adType is. Otherwise, for
     * adType RMX, it gives RMX followed by whichever of section id, section code and site id are
     * non-empty. Example: banner, RMX, no space id, section 45 and site 9 give
     * ban-RMX-SecId_45-SiteId_9; with space id 123 the result is ban-MAS-123. adFormat must be
     * null, empty or at least three characters long.
     */
    public static String buildAdTag(String adFormat, String adType, String spaceId, String sectionId, String sectionCode, String siteId)
    {
        String adTypeUniqueId = "";
        
        if (adFormat != null && adFormat.length() > 0)
        {
            adTypeUniqueId = adFormat.substring(0, 3);
        }
        
        // With no format, the tag starts with the hyphen, for example -UNKNOWN.
        adTypeUniqueId += '-';
        
        if (spaceId != null && !spaceId.equalsIgnoreCase(""))
        {
            adTypeUniqueId += "MAS-" + spaceId;
        }
        else if (adType.equalsIgnoreCase("RMX"))
        {
            adTypeUniqueId += "RMX";
            if (sectionId != null && !sectionId.equalsIgnoreCase(""))
            {
                adTypeUniqueId = adTypeUniqueId + "-" + "SecId_" + sectionId;
            }
            if (sectionCode != null && !sectionCode.equalsIgnoreCase(""))
            {
                adTypeUniqueId = adTypeUniqueId + "-" + "SC_" + sectionCode;
            }
            if (siteId != null && !siteId.equalsIgnoreCase(""))
            {
                adTypeUniqueId = adTypeUniqueId + "-" + "SiteId_" + siteId;
            }
        }
        else
        {
            adTypeUniqueId += "UNKNOWN";
        }
        
        return adTypeUniqueId;
    }
    
    /**
     * Reads the AdFormat, SpaceId, SectionId, SectionCode and SiteId entries, all expected to be
     * Strings, and lets YAdFetcher.resolveType pick the fetcher. THROUGH_YQL is labelled MAS,
     * THROUGH_RMX is labelled RMX and anything else UNKNOWN, and the label is passed to
     * buildAdTag.
     */
    public static String buildAdTagFromMap(HashMap adCallParamHashMap)
    {
        String adFormat = (String) adCallParamHashMap.get("AdFormat");
        String spaceId = (String) adCallParamHashMap.get("SpaceId");
        String sectionId = (String) adCallParamHashMap.get("SectionId");
        String sectionCode = (String) adCallParamHashMap.get("SectionCode");
        String siteId = (String) adCallParamHashMap.get("SiteId");        
        Constants.AdFetcherType type = YAdFetcher.resolveType(adCallParamHashMap);        
        String adType = type.equals(Constants.AdFetcherType.THROUGH_YQL) ? "MAS" : (type.equals(Constants.AdFetcherType.THROUGH_RMX) ? "RMX" : "UNKNOWN");
        return buildAdTag(adFormat, adType, spaceId, sectionId, sectionCode, siteId);
    }
    
    /**
     * Public entry for events tied to a loaded ad. It gives dispatchAdEvent a fresh map on each
     * call, because the dispatcher writes keys such as adType, tarId or url into it.
     */
    public static void sendAdEvent(Context context, String event, YAd yAd, String tarId)
    {
        HashMap map = new HashMap();
        dispatchAdEvent(context, event, yAd, tarId, map);
    }
    
    /**
     * Routes an event by name. apf and internal need no ad; every other event needs a non-null
     * yAd, whose unique id is stored as adType. The listed ad lifecycle names are forwarded
     * unchanged, apd adds source and target package ids, and beacon fans out to one event per
     * tracking URL. Unknown names or a null ad are only logged, and exceptions are caught and
     * logged.
     */
    private static void dispatchAdEvent(Context context, String event, YAd yAd, String tarId, HashMap yapBodyDict)
    {
        try
        {
            YEventManager eventManager = YEventManager.getInstance();

            if (event.equals("apf"))
            {
                // apf uses the app's own package name as tarId. sendFirstLaunchEvent calls it with
                // a null ad, so this branch has to be tested before the yAd check.
                String pkgName = context.getPackageName();
                if (pkgName != null && !pkgName.equalsIgnoreCase(""))
                {
                    Logger.info("yadsdk_log", "MiscUtils: App name : " + pkgName, Constants.LogSensitivity.YAHOO_SENSITIVE);
                    yapBodyDict.put("tarId", pkgName);
                    eventManager.sendEvent(context, event, yapBodyDict);
                }
                else
                {
                    Logger.warn("yadsdk_log", "MiscUtils: Unable to send first launch event because not able to extract package name\t!!!", Constants.LogSensitivity.YAHOO_SENSITIVE);
                }
            }
            else if (event.equals("internal"))
            {
                // internal events carry only usage=rel and no ad information.
                yapBodyDict.put("usage", "rel");
                eventManager.sendEvent(context, "internal", yapBodyDict);
            }
            else if (yAd != null)
            {
                // Every ad-bound event gets adType before its name is checked, so the map is
                // changed even for names that are then rejected.
                yapBodyDict.put("adType", yAd.getAdTypeUniqueId());

                // ad events
                if (event.equals("adc")
                        || event.equals("adi")
                        || event.equals("adr")
                        || event.equals("ade_unAvlbl")
                        || event.equals("ade_invArgs")
                        || event.equals("ade_mxRtrs")
                        || event.equals("ade_srvrUnrchbl")
                        || event.equals("ade_bdAst")
                        || event.equals("adlp")
                        || event.equals("adex"))
                {
                    eventManager.sendEvent(context, event, yapBodyDict);
                }
                else if (event.equals("apd"))
                {
                    yapBodyDict.put("srcId", context.getPackageName());
                    yapBodyDict.put("tarId", tarId);
                    
                    eventManager.sendEvent(context, "apd", yapBodyDict);
                }
                else if (event.equals("beacon"))
                {
                    // One beacon is sent per non-empty pixel URL, then one for the csc beacon URL.
                    // The first url goes into yapBodyDict itself, which already holds adType; each
                    // later url gets a new map because the current one already has a url. Example:
                    // two pixel URLs plus a csc URL send three beacons, the first also carrying
                    // adType and the other two only url.
                    HashMap tempDict = yapBodyDict;
                    if (yAd.mPixelTrackURLList != null && yAd.mPixelTrackURLList.size() > 0)
                    {
                        Iterator iterator = yAd.mPixelTrackURLList.iterator();
                        while (iterator.hasNext())
                        {
                            String pixelURL = (String)iterator.next();
                            if (pixelURL != null && pixelURL.length() > 0)
                            {
                                if (tempDict.containsKey("url"))
                                {
                                    tempDict = new HashMap();
                                }
                                tempDict.put("url", pixelURL);
                                eventManager.sendEvent(context, "beacon", tempDict);
                            }
                        }
                    }
                    if (yAd.mCscBeaconURL != null && !yAd.mCscBeaconURL.equals(""))
                    {
                        if (tempDict.containsKey("url"))
                        {
                            tempDict = new HashMap();
                        }
                        tempDict.put("url", yAd.mCscBeaconURL);
                        eventManager.sendEvent(context, "beacon", tempDict);
                    }
                }
                else
                {
                    Logger.warn("yadsdk_log", "MiscUtils: Unable to send the current event due to unknown event type passed!!!", Constants.LogSensitivity.YAHOO_SENSITIVE);
                }
            }
            else
            {
                Logger.warn("yadsdk_log", "MiscUtils: Unable to send the current event due to provided yAd is null!!!", Constants.LogSensitivity.YAHOO_SENSITIVE);
            }
        }
        catch (Exception e)
        {
            Logger.warn("yadsdk_log", "MiscUtils: Unable to send the current event to the event manager!", Constants.LogSensitivity.YAHOO_SENSITIVE, e);
        }
    }
    
    /**
     * Public entry for events tied to ad call parameters rather than a loaded ad; dispatchEvent
     * writes adType into the fresh map. A beacon sent this way has no url in that map, so it falls
     * through to the parameter branch and is logged as unknown.
     */
    public static void sendEvent(Context context, String event, HashMap adCallParamHashMap)
    {
        HashMap map = new HashMap();
        dispatchEvent(context, event, adCallParamHashMap, map);
    }

    /**
     * This method dispatches a particular event to the EventManager.
     * 
     * @param context -> The context of the activity which is registering/sending the event.
     * 
     * @param event -> The event which is/has to be sent to the EventManager.
     * 
     * @param adCallParamHashMap -> The hashmap containing ad call parameter values.
     * 
     * @param yapBodyDict -> The HashMap containing YAP json parameter values, if required, for a particular event.
     * 
     */
    private static void dispatchEvent(Context context, String event, HashMap adCallParamHashMap, HashMap yapBodyDict)
    {
        try
        {
            YEventManager eventManager = YEventManager.getInstance();

            // Beacons that already carry a url skip the ad call parameters entirely;
            // launchSchemeUrl relies on this by passing null parameters.
            if (event.equals("beacon") && yapBodyDict.get("url") != null)
            {
                eventManager.sendEvent(context, "beacon", yapBodyDict);
            }
            else if (adCallParamHashMap != null)
            {
                // adType is written before the event name is checked, so the map is changed even
                // for names that are then rejected.
                yapBodyDict.put("adType", MiscUtils.buildAdTagFromMap(adCallParamHashMap));
                if (event.equals("adc") || event.equals("adi")
                        || event.equals("adr") || event.equals("ade_unAvlbl")
                        || event.equals("ade_invArgs") || event.equals("ade_mxRtrs")
                        || event.equals("ade_srvrUnrchbl") || event.equals("ade_bdAst")
                        || event.equals("adlp") || event.equals("adex"))
                {
                    eventManager.sendEvent(context, event, yapBodyDict);
                }
                else
                {
                    Logger.warn("yadsdk_log", "MiscUtils: Unable to send the current event due to unknown event type!!!", Constants.LogSensitivity.YAHOO_SENSITIVE);
                }
            }
            else
            {
                Logger.warn("yadsdk_log", "MiscUtils: Unable to send the current event since provided AdCallParamaters is null!!!", Constants.LogSensitivity.YAHOO_SENSITIVE);
            }
        }
        catch (Exception e)
        {
            Logger.warn("yadsdk_log", "MiscUtils: Unable to send the current event to the event manager!", Constants.LogSensitivity.YAHOO_SENSITIVE, e);
        }
    }
    
    /**
     * Detaches the drawable from the view before recycling its bitmap, so the view no longer
     * refers to a recycled bitmap when it next draws. The drawable must be a BitmapDrawable,
     * because it is cast without a check. A bitmap that is already recycled is left alone.
     */
    public static void recycleImageBitmap(ImageView imageView)
    {
        Drawable drawable = imageView.getDrawable();
        imageView.setImageDrawable(null);
        
        if (drawable != null)
        {
            Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
            if (!bitmap.isRecycled())
            {
                bitmap.recycle();
                Logger.info("yadsdk_log", "MiscUtils: Bitmap got recycled.", Constants.LogSensitivity.YAHOO_SENSITIVE);
            }
        }
        else
        {
            Logger.info("yadsdk_log", "MiscUtils: No drawable present, which can be recycled.", Constants.LogSensitivity.YAHOO_SENSITIVE);
        }
    }

    /**
     * Starts an ACTION_VIEW intent for the url, with an explicit MIME type when one is given;
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it. The activity starts only if one
     * resolves, and failures are logged rather than thrown.
     */
    public static void openUrlInViewer(String url, String urlMimeType, Context context)
    {
        Logger.info("yadsdk_log", "MiscUtils: Trying to open the default viewer for the given url: " + url, Constants.LogSensitivity.YAHOO_SENSITIVE);

        Intent viewerIntent = new Intent(Intent.ACTION_VIEW);
        viewerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setDataAndType is used when a type is known, because setData alone clears any type
        // already on the intent.
        if (urlMimeType != null)
        {
            viewerIntent.setDataAndType(Uri.parse(url), urlMimeType);
        }
        else
        {
            viewerIntent.setData(Uri.parse(url));
        }

        try
        {
            ResolveInfo resInfo = context.getPackageManager().resolveActivity(viewerIntent, 0);
            if (resInfo != null)
            {
                context.startActivity(viewerIntent);
            }
            else
            {
                Logger.warn("yadsdk_log", "MiscUtils: There's no app present for viewing the given URL!!!", Constants.LogSensitivity.YAHOO_SENSITIVE);
            }
        }
        catch (ActivityNotFoundException anf)
        {
            Logger.warn("yadsdk_log", "MiscUtils: There's no default matching activity for viewing the given URL!!!", Constants.LogSensitivity.YAHOO_SENSITIVE, anf);
        }
        catch (Exception e)
        {
            Logger.warn("yadsdk_log", "MiscUtils: Following exception occured while starting activity!!!", Constants.LogSensitivity.YAHOO_SENSITIVE, e);
        }
    }

    /**
     * Rewrites a String-valued flag in place to exactly true or false: a trimmed, case-insensitive
     * true becomes true, and any other non-blank value becomes false. For example, ' TRUE ' gives
     * true and yes gives false. A missing or blank value gets defaultValue stored as given,
     * without normalising it. Null or empty arguments make the call a no-op.
     */
    public static void normalizeBooleanParam(HashMap adCallParamHashMap, String key, String defaultValue)
    {
        if (adCallParamHashMap == null || key == null || key.length() == 0 || defaultValue == null || defaultValue.length() == 0)
        {
            return;
        }

        String value = (String) adCallParamHashMap.get(key);

        if (value == null || value.trim().length() == 0)
        {
            Logger.debug("yadsdk_log", key + " key is missing in the passed Ad call parameters. Setting it to " + defaultValue + "!", Constants.LogSensitivity.WHOLE_WORLD);
            adCallParamHashMap.put(key, defaultValue);
        }
        else
        {
            if (value.trim().equalsIgnoreCase("true"))
            {
                adCallParamHashMap.put(key, "true");
            }
            else
            {
                adCallParamHashMap.put(key, "false");
            }
        }
    }

    /**
     * Returns true only when the active network is of type WiMAX and the telephony operator name,
     * trimmed, equals the fixed operator string below, ignoring case. With no active network, or
     * with any other network type, it returns false without reading the operator.
     */
    public static boolean isVerizonMobileNetwork(Context context)
    {
        boolean isVzwDevice = false;
        boolean isNetworkPresent = false;

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager != null)
        {
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            if (networkInfo != null)
            {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIMAX)
                {
                    isNetworkPresent = true;
                }
            }
        }

        if (isNetworkPresent)
        {
            String networkOperatorName = "";
            if (context != null)
            {
                TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telManager != null)
                {
                    networkOperatorName = telManager.getNetworkOperatorName();
                }
            }
            if ("Verizon Wireless".equalsIgnoreCase(networkOperatorName.trim()))
            {
                isVzwDevice = true;
            }
        }
        return isVzwDevice;
    }

    /**
     * Asks the package manager whether any activity would handle an intent with this action and
     * optional data. A null action returns false without querying.
     */
    public static boolean canResolveIntent(Context context, String intentAction, Uri intentData)
    {
        boolean isResolved = false;

        if (intentAction != null)
        {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent(intentAction);
            if (intentData != null)
            {
                intent.setData(intentData);
            }

            ResolveInfo mInfo = packageManager.resolveActivity(intent, 0);
            if (mInfo != null)
            {
                isResolved = true;
            }
        }

        return isResolved;
    }
    
    /**
     * Hands landing-page display to the LandingPageManager singleton and reports whether it showed
     * anything. It returns false when no instance is available.
     */
    public static boolean forwardToActivityHandler(String behavior, YAd yAd, Context context, YAdView adView, YAdViewListener adViewListener, JSONObject jsonObj)
    {
        boolean isShown = false;
        
        LandingPageManager landingPageManager = LandingPageManager.getInstance();
        if (landingPageManager != null)
        {
            isShown = landingPageManager.show(behavior, yAd, context, adView, adViewListener, jsonObj);
        }
        
        return isShown;
    }

    /**
     * Validates ad call parameters in place. Entries with null values are first removed from the
     * caller's map; then YAdFetcher.resolveType picks the fetcher, and that fetcher's
     * validateParams decides the result. A null map, a failed validation or an unresolvable type
     * all give false, and the last two also log an error.
     */
    public static boolean validateAdParams(HashMap adCallParamHashMap, String className)
    {
        boolean result = false;

        if (adCallParamHashMap != null)
        {
            Iterator iter = adCallParamHashMap.entrySet().iterator();
            while (iter.hasNext())
            {
                Map.Entry mEntry = (Map.Entry) iter.next();
                if (mEntry.getValue() == null)
                {
                    // Removing through the iterator is what allows deletion during the walk;
                    // calling remove on the map here would throw ConcurrentModificationException.
                    iter.remove();
                }
            }
            
            // Type resolution runs after null values are removed, so a key present only with a
            // null value counts as absent.
            Constants.AdFetcherType resolvedAdFetcherType = YAdFetcher.resolveType(adCallParamHashMap);

            if (resolvedAdFetcherType.equals(Constants.AdFetcherType.THROUGH_YQL))
            {
                result = YqlAdFetcher.validateParams(adCallParamHashMap, className);
                if (!result)
                {
                    Logger.error("yadsdk_log", "MiscUtils: The set of Ad call parameters passed is not valid! The YAdView cannot be initialized using these values.",
                            Constants.LogSensitivity.WHOLE_WORLD);
                }
            }
            else if (resolvedAdFetcherType.equals(Constants.AdFetcherType.THROUGH_RMX))
            {
                result = RmxAdFetcher.validateParams(adCallParamHashMap, className);
                if (!result)
                {
                    Logger.error("yadsdk_log", "MiscUtils: The set of Ad call parameters passed is not valid! The YAdView cannot be initialized using these values.",
                            Constants.LogSensitivity.WHOLE_WORLD);
                }
            }
            else
            {
                Logger.error("yadsdk_log", "MiscUtils: Neither the spaceid or sectionid or siteId, sectionCode is present in the request. The YAdView cannot be initialized.",
                        Constants.LogSensitivity.WHOLE_WORLD);
            }
        }

        return result;
    }
    
    /**
     * Inverse of dipsToPixels using Math.round: 5 px at density 1.5 is 3.33, which gives 3 dp.
     * There is no exception handling, so a null context throws to the caller.
     */
    public static int pixelsToDips(int pixel, Context context)
    {
        float density = context.getResources().getDisplayMetrics().density;
        float dp = pixel / density;
        
        return Math.round(dp);
    }
    
    public static String getOsVersion()
    {
        return Build.VERSION.RELEASE;
    }
    
    /**
     * Returns the versionName from the app's own PackageInfo, or an empty string when the lookup
     * fails.
     */
    public static String getAppVersionName(Context context)
    {
        String appVersion = "";
        
        try
        {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info != null)
            {
                Logger.verbose("yadsdk_log", "MiscUtils: PackageName = " + info.packageName + " VersionCode = " + info.versionCode + "\n" +"VersionName = " + info.versionName, Constants.LogSensitivity.YAHOO_SENSITIVE);
                appVersion = info.versionName;
            }
        }
        catch (NameNotFoundException nfe)
        {
            Logger.error("yadsdk_log", "MiscUtils: The package info is not retrievable!!!", Constants.LogSensitivity.YAHOO_SENSITIVE, nfe);
        }
        catch (Exception e)
        {
            Logger.error("yadsdk_log", "MiscUtils: The package info is not retrievable!!!", Constants.LogSensitivity.YAHOO_SENSITIVE, e);
        }
        
        return appVersion;
    }
    
    public static String toMarketUrl(String url)
    {
        String marketUrl = "";
        
        if (url != null)
        {
            if (url.startsWith("market://details?id="))
            {
                marketUrl = url;
            }
            else if (url.startsWith("http://market.android.com/details?id="))
            {
                marketUrl = url.replace("http://market.android.com/details?id=", "market://details?id=");
            }
            else if (url.startsWith("https://market.android.com/details?id="))
            {
                marketUrl = url.replace("https://market.android.com/details?id=", "market://details?id=");
            }
            else if (url.startsWith("http://play.google.com/store/apps/details?id="))
            {
                marketUrl = url.replace("http://play.google.com/store/apps/details?id=", "market://details?id=");
            }
            else if (url.startsWith("https://play.google.com/store/apps/details?id="))
            {
                marketUrl = url.replace("https://play.google.com/store/apps/details?id=", "market://details?id=");
            }
            Logger.info("yadsdk_log", "MiscUtils: The market place URL is for the application: " + marketUrl, Constants.LogSensitivity.YAHOO_SENSITIVE);
        }
    
        return marketUrl;
    }
    
    /**
     * Checks whether the app's own package holds permissionId through
     * PackageManager.checkPermission. A null context or any exception gives false.
     */
    public static boolean isPermissionGranted(Context context, String permissionId)
    {
        boolean retVal = false;
        
        if (context != null)
        {
            try
            {
                PackageManager pm = context.getPackageManager();
                String packageName = context.getPackageName();
                int permissionStatus = pm.checkPermission(permissionId, packageName);
                
                Logger.verbose("yadsdk_log", "MiscUtils: isPermissionEnabledByApp: " + permissionStatus, Constants.LogSensitivity.YAHOO_SENSITIVE);
                
                if (permissionStatus == PackageManager.PERMISSION_GRANTED)
                {
                    retVal = true;
                }
            }
            catch (Exception e)
            {
                Logger.error("yadsdk_log", "MiscUtils: Following exception occured while checking for " + permissionId + " permission: ", Constants.LogSensitivity.YAHOO_SENSITIVE, e);
            }
        }
        
        return retVal;
    }
    
    /**
     * Narrows each char to a byte, keeping only its low eight bits. Chars 0 to 255 map one-to-one
     * (0xFF becomes -1 as a signed byte), while higher chars lose their upper bits. A null array
     * throws, which decodeDrawable catches.
     */
    public static byte[] toByteArray(char[] bytes)
    {
        byte stringBytes[] = new byte[bytes.length];
        for (int i = 0; i < stringBytes.length; i++)
            stringBytes[i] = (byte) bytes[i];

        return stringBytes;
    }
    
    /**
     * Returns the upper-cased manufacturer, a space and the model, so maker and X1 give MAKER X1.
     * Only the model is returned when the manufacturer is null.
     */
    public static String getDeviceName() 
    {
        String retVal = Build.MODEL;
        
        if (Build.MANUFACTURER != null)
        {
            retVal = Build.MANUFACTURER.toUpperCase() + " " + Build.MODEL;
        }
        return retVal; 
    }
    
    /**
     * Reads a file from the app's private file storage as UTF-8 text, adding the platform line
     * separator after every line, so a non-empty file's result ends with a separator. Invalid
     * arguments return null. A missing or unreadable file is logged and returns whatever was read
     * so far, which is an empty string if nothing was read.
     */
    public static String readFileContents(Context context, String filename)
    {
        if (context == null || filename == null || filename.length() == 0)
        {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        FileInputStream fstream = null;
        
        try
        {
            fstream = context.openFileInput(filename);
            br = new BufferedReader(new InputStreamReader(fstream, "UTF-8"));

            String line = null;
            while ((line = br.readLine()) != null)
            {
                // readLine strips each line terminator, so one platform separator is added back
                // whatever ending the file used.
                sb.append(line).append(System.getProperty("line.separator"));
            }
        }
        catch (FileNotFoundException fnfe)
        {
            Logger.error("yadsdk_log", "MiscUtils: The given file " + filename + " is not present!", Constants.LogSensitivity.YAHOO_SENSITIVE, fnfe);
        }
        catch (Exception e)
        {
            Logger.error("yadsdk_log", "MiscUtils: The given file " + filename + " reading encountered an excpetion!", Constants.LogSensitivity.YAHOO_SENSITIVE, e);
        }
        finally
        {
            if (br != null)
            {
                try
                {
                    br.close();
                }
                catch (IOException ioe)
                {
                    Logger.warn("yadsdk_log", "MiscUtils: Encountered an IOException while closing the buffered reader connection", Constants.LogSensitivity.YAHOO_SENSITIVE, ioe);
                }
            }
            
            // Closing the stream separately covers the case where the reader was never built, such
            // as when creating the InputStreamReader throws.
            if (fstream != null)
            {
                try
                {
                    fstream.close();
                }
                catch (IOException ioe)
                {
                    Logger.warn("yadsdk_log", "MiscUtils: Encountered an IOException while closing the file input stream connection", Constants.LogSensitivity.YAHOO_SENSITIVE, ioe);
                }
            }
        }

        return sb.toString();
    }
    
    /**
     * Sends the apf event once per app version. The current versionName is compared, ignoring
     * case, with the one last stored under YAppVersionNumber; when they differ, the event is sent
     * and the new version stored. Example: stored 1.0 and installed 1.1 sends the event and stores
     * 1.1. synchronized stops two concurrent callers from both seeing the old version and sending
     * twice.
     */
    public static synchronized void sendFirstLaunchEvent(Context context)
    {
        if (context == null)
        {
            Logger.info("yadsdk_log", "MiscUtils: Context referene is not provided. Not sending the App first launch event.", Constants.LogSensitivity.YAHOO_SENSITIVE);
            return;
        }

        // MODE_PRIVATE keeps the stored version readable only by this app.
        SharedPreferences preferences = context.getSharedPreferences("YFirstLaunch.dat", Context.MODE_PRIVATE);

        String pkgVersionName = null;
        try
        {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            pkgVersionName = pkgInfo.versionName;
            Logger.info("yadsdk_log", "MiscUtils: App version number : " + pkgVersionName, Constants.LogSensitivity.YAHOO_SENSITIVE);
        }
        catch (NameNotFoundException nfe)
        {
            Logger.error("yadsdk_log", "MiscUtils: No package information available for app: " + context.getPackageName() + " . Not able to send first launch event!", Constants.LogSensitivity.YAHOO_SENSITIVE, nfe);
        }

        try
        {
            // The empty default makes a first install differ from any non-empty version name, so
            // the event is sent on first run.
            String currentVersionName = preferences.getString("YAppVersionNumber", "");
            if (!currentVersionName.equalsIgnoreCase(pkgVersionName))
            {
                Logger.info("yadsdk_log", "MiscUtils: Sending app first launch event...", Constants.LogSensitivity.YAHOO_SENSITIVE);
                // dispatchAdEvent catches its own exceptions, so the version is stored even if
                // sending failed.
                MiscUtils.sendAdEvent(context, "apf", (YAd) null, null);
                
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("YAppVersionNumber", pkgVersionName);
                // commit writes synchronously, so the new version is saved before this
                // synchronized method returns.
                editor.commit();
            }
            else
            {
                Logger.info("yadsdk_log", "MiscUtils: App first launch event is already recorded! Skipping it now.", Constants.LogSensitivity.YAHOO_SENSITIVE);
            }
        }
        catch (Exception e)
        {
            Logger.error("yadsdk_log", "MiscUtils: Some problem occured while sending first launch event...", Constants.LogSensitivity.YAHOO_SENSITIVE, e);
        }    
    }
    
    /**
     * Reports a URL as video when it ends, ignoring case, with one of six container extensions.
     * The check applies only to the very end of the string, so clip.mp4?x=1 does not match. Null
     * or empty input gives false.
     */
    public static boolean isVideoUrl(String url)
    {
        boolean isVideoUrl = false;

        if (url != null && !url.equalsIgnoreCase(""))
        {
            if (url.toLowerCase().endsWith(".mp4") 
                    || url.toLowerCase().endsWith(".m4v") 
                    || url.toLowerCase().endsWith(".3gp") 
                    || url.toLowerCase().endsWith(".ts") 
                    || url.toLowerCase().endsWith(".webm") 
                    || url.toLowerCase().endsWith(".mkv"))
            {
                isVideoUrl = true;
            }
        }

        return isVideoUrl;
    }
    
    /**
     * Returns JavaScript to run in a page so that a viewport meta tag sets width and height to the
     * device size. For the first viewport tag found, empty content gets both values; otherwise the
     * missing width, or else the missing height, is appended, and the script stops after that one
     * change. When no viewport tag triggers a return, a new tag with id YAdSdkviewport is appended
     * to the head.
     */
    public static String getViewportScript()
    {
        String viewportScript ="(function(doc) {" 
                +"if(!doc){"
                +"\treturn;"
                +"}"
                +"var metas = doc.getElementsByTagName('meta'),meta,i;"
                +"for(i = 0; i < metas.length; i++) {" 
                +"    if(metas[i].name === 'viewport') {"
                +"        if((metas[i].content === undefined) || (metas[i].content === '')){"
                +"\t\t\t console.log('In meta tag viewport is undefined. Setting it...');"
                +"            metas[i].content = 'width=device-width, height=device-height';"
                +"            return;"
                +"        }"
                +"        if(!metas[i].content.match(/width=/i)){"
                +"\t\t\t console.log('In meta tag viewport, width is undefined. Setting it...');"
                +"            metas[i].content = metas[i].content + ', width=device-width';"
                +"            return;"
                +"        }"
                +"        if(!metas[i].content.match(/height=/i)){"
                +"\t\t\t console.log('In meta tag viewport, height is undefined. Setting it...');"
                +"            metas[i].content = metas[i].content + ', height=device-height';"
                +"            return;"
                +"        }"
                +"    }"
                +"}"
                +"meta = doc.createElement('meta');"
                +"meta.name = 'viewport';"
                +"meta.id = 'YAdSdkviewport';"
                +"meta.content = 'width=device-width, height=device-height';"
                +"doc.getElementsByTagName('head')[0].appendChild(meta);"
                +"}(document));";
        
        return viewportScript;
    }
    
    /**
     * Reads the YAdSdkAppId manifest meta-data. An absent value or an empty string gives null, and
     * any other value is returned through toString, so non-string values declared in the manifest
     * come back as text.
     */
    public static String getAppId(Context activityCtx)
    {
        String YAdSdkAppId = null;
        Object markerYAdSdkAppId = getManifestMetaData(activityCtx, "YAdSdkAppId");

        if (markerYAdSdkAppId != null && !markerYAdSdkAppId.equals(""))
        {
            YAdSdkAppId = markerYAdSdkAppId.toString();
        }
        else
        {
            Logger.info("yadsdk_log", "MiscUtils: No valid application Id found!", Constants.LogSensitivity.WHOLE_WORLD);
        }

        return YAdSdkAppId;
    }
    
    /**
     * Makes a creative a full HTML document with the least wrapping needed. A leading <!DOCTYPE is
     * left alone, an html tag at either end gets only a DOCTYPE prefix, and a body tag at either
     * end gets DOCTYPE plus html. Anything else also gets a body with a zero margin, so
     * <div>x</div> ends up inside body, html and a DOCTYPE. The prefix tests are case-sensitive
     * and run on the untrimmed string. Null or blank input returns an empty string.
     */
    public static String wrapInHtmlDocument(String creative)
    {
        String retCreative = "";

        if (creative != null && !creative.trim().equalsIgnoreCase(""))
        {
            if (creative.startsWith("<!DOCTYPE"))
            {
                // It's already in proper format, don't change anything
                retCreative = creative;
            }
            else if (creative.startsWith("<html>") || creative.endsWith("</html>"))
            {
                // Found html tag in the creative, so surround it with DOCTYPE
                retCreative = "<!DOCTYPE html>" + " " + creative;
            }
            else if (creative.startsWith("<body") || creative.endsWith("</body>"))
            {
                // Found body tag in the creative, surround it with html root
                // element, and DOCTYPE
                retCreative = "<!DOCTYPE html>" + " " + "<html>" + creative.trim() + "</html>";
            }
            else
            {
                // It doesn't have html nor body tag in the creative. Let us
                // wrap complete creative inside body, and its root html tag
                // preceeded by DOCTYPE
                retCreative = "<!DOCTYPE html>" + " " + "<html>" + "<body style=\"margin:0px\">" + creative.trim() + "</body>" + "</html>";
            }
        }

        return retCreative;
    }
	
    /**
     * True only when the external storage state is MEDIA_MOUNTED, the writable mounted state.
     */
    public static boolean isExternalStorageWritable()
    {
        return (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState()));
    }
    /**
     * Tests the FLAG_FULLSCREEN bit of the activity window's layout attributes. A context that is
     * not an Activity fails the cast, is logged, and gives false.
     */
    public static boolean isFullScreen(Context mContext)
    {
        boolean isFullScreen = false;
        try
        {
            Activity myActivity = ((Activity)mContext);
            // Masking with the flag and comparing the result tests that single bit and ignores the
            // other window flags.
            if (((myActivity.getWindow().getAttributes()).flags & WindowManager.LayoutParams.FLAG_FULLSCREEN  ) == WindowManager.LayoutParams.FLAG_FULLSCREEN)
            {
                Logger.verbose("yadsdk_log", "MiscUtils: Activity in full screen mode", Constants.LogSensitivity.YAHOO_SENSITIVE);
                isFullScreen = true;
            }
            else
            {
                Logger.verbose("yadsdk_log", "MiscUtils: Activity NOT in full screen mode", Constants.LogSensitivity.YAHOO_SENSITIVE);
            }
        }
        catch(Exception e)
        {
            Logger.error("yadsdk_log", "MiscUtils: Exception while checking activity Window flag for full screen", Constants.LogSensitivity.YAHOO_SENSITIVE);
        }
        return isFullScreen;
    }
    public static boolean isMarketUrl(String url)
    {
        Pattern pattern = Pattern.compile("\\S*(\\/\\*)(http|https)\\://(market\\.android|play\\.google).com(/\\S*)?$"); 
        Matcher matcher = pattern.matcher(url);
        return matcher.matches();
    }
}
