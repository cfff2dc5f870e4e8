package com.yahoo.yadsdk;

import static com.yahoo.yadsdk.Constants.LogSensitivity.WHOLE_WORLD;
import static com.yahoo.yadsdk.Constants.LogSensitivity.YAHOO_SENSITIVE;

import android.content.Context;
import android.location.Address;

import com.yahoo.yadsdk.ads.YAd;
import com.yahoo.yadsdk.ads.YCustomBannerAd;
import com.yahoo.yadsdk.ads.YImageBannerAd;
import com.yahoo.yadsdk.ads.YInterstitialAd;
import com.yahoo.yadsdk.ads.YInvalidAd;
import com.yahoo.yadsdk.util.GeoServiceManager;
import com.yahoo.yadsdk.util.Logger;
import com.yahoo.yadsdk.util.MiscUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.CookieStore;

/**
 * Fetches one ad from the MAS server with a YQL GET request and turns the XML reply into a YAd.
 * Every path returns an ad. Failures come back as YInvalidAd, where the flag true marks the error
 * as transient, so a retry happens, and false marks it as final.
 */
public class YqlAdFetcher extends AdFetcher
{
    private static AdFetcher instance = null;

    private final String masParamsHeader = "X-Mas-Parameters";
    private final String clientInfoHeader = "X-Client-Info";
    private final String geoLocationHeader = "X-Geo-Location";

    private final String masHost = "mas.query.acme.example";
    private final String yqlPath = "/v1/public/yql";

    /* Keys for XML parsing */
    private final String contentKey = "content";
    private final String urlKey = "url";
    private final String imageKey = "image";
    private final String customKey = "custom";
    private final String pixelTrackKey = "pixel_track";
    private final String beaconKey = "beacon";
    private final String masErrorKey = "masyqlerror";
    private final String envelopeKey = "envelope";
    private final String adIdKey = "adid";
    private final String matchIdKey = "matchid";
    private final String adsKey = "ads";

    protected YqlAdFetcher()
    {
        // This sets up connectionManager and httpContext. fetchAd calls it again if either of them
        // is still null.
        initHttpContext();
    }

    /**
     * Uses SimpleXmlParser to parse the MAS YQL Response.
     * @param xmlString := The actual response from MAS ad server
     * @param adFormat := Ad format, such as banner or interstitial
     * @param context := Application Context
     * @param params := YAdSDK parameters set in HashMap with predefined keys
     * @return An Ad{@link YAd} object generated using the MAS server response
     */
    private static YAd parseAd(String xmlString, String adFormat, Context context, HashMap params)
    {

        // The ad stays null when the reply parses but cannot be rendered. The null check after the
        // branches turns that into a transient invalid ad.
        YAd ad = null;

        /* Keys for XML parsing */
        final String contentKey = "content";
        final String urlKey = "url";
        final String imageKey = "image";
        final String customKey = "custom";
        final String pixelTrackKey = "pixel_track";
        final String beaconKey = "beacon";
        final String masErrorKey = "masyqlerror";
        final String envelopeKey = "envelope";
        final String adIdKey = "adid";
        final String matchIdKey = "matchid";
        final String adsKey = "ads";

        //Build the keyset needed for parsing
        Set<String> keySet = new HashSet();
        keySet.add(envelopeKey);
        keySet.add(contentKey);
        keySet.add(beaconKey);
        keySet.add(masErrorKey);
        keySet.add(adsKey);

        //Use SimpleXmlParser to parse the xml
        SimpleXmlParser xmlParser = new SimpleXmlParser(keySet);

        // The first pass reads only the outer tags. The content tag holds the inner ad XML, which
        // gets its own parse further down.
        Map<String, ArrayList<String>> contentMap = xmlParser.parse(xmlString);
        String envelope = firstValue(contentMap, envelopeKey);
        String beaconUrl = firstValue(contentMap, beaconKey);
        String content = firstValue(contentMap, contentKey);
        String masError = firstValue(contentMap, masErrorKey);
        String countString = firstValue(contentMap, adsKey);

        //Prepend the xml declaration portion to the content for parsing by xml parser in the next step.
        if (content != null && content.length() > 0)
        {
            // The inner ad XML gets an XML declaration in front before its own parse.
            content = "<?xml version=\"1.0\" encoding=\"UTF-8\"?> \n" + content;
        }

        // A MAS error code: 601, 602 and 604 are fatal and give a non-retried invalid Ad,
        // any other code is transient
        if (masError != null && masError.length() > 0)
        {
            // The error check comes before the content check, so an error code wins even when
            // content is present. Only the exact strings "601", "602" and "604" count as fatal.
            if (masError.equals("604") || masError.equals("602") || masError.equals("601"))
            {
                Logger.warn("yadsdk_log", "YMASInvalidAdParser: Received a MAS error code, which makes the error as " +
                        "non-transient, hence no retry would happen!!!", WHOLE_WORLD);
                ad = new YInvalidAd(false);
                ad.mCscBeaconURL = beaconUrl;
                com.yahoo.yadsdk.util.MiscUtils.sendEvent(context,"ade_invArgs",params);
            } else
            {
                Logger.warn("yadsdk_log", "YMASInvalidAdParser: Received a MAS error code(which is not marked as FATAL), " +
                        "which makes the error as transient, hence retry would happen!!!", YAHOO_SENSITIVE);
                ad = null;
            }
        }
        //Continue parsing if there is a content tag
        else if (content != null && content.length() > 0)
        {
            //Build the KeySet needed for parsing
            Set<String> keySet2 = new HashSet();
            keySet2.add(urlKey);
            keySet2.add(imageKey);
            keySet2.add(customKey);
            keySet2.add(pixelTrackKey);
            //Use SimpleXmlParser to parse the xml
            xmlParser = new SimpleXmlParser(keySet2);

            // The second pass reads only url, image, custom and pixel_track from the inner XML.
            contentMap = xmlParser.parse(content);
            String urlString = firstValue(contentMap, urlKey);
            String imageString = firstValue(contentMap, imageKey);
            String customString = firstValue(contentMap, customKey);
            // All pixel_track values are kept, not just the first. Only the image banner uses
            // them.
            ArrayList<String> pixelTrackUrls = (contentMap != null && contentMap.containsKey(pixelTrackKey)) ?
                    contentMap.get(pixelTrackKey) : null;

            // An image banner needs both a non-empty url and a non-empty image. If either is
            // missing, the custom tag is tried next.
            if (urlString != null && urlString.length() > 0 && imageString != null && imageString.length() > 0)
            {
                Logger.info("yadsdk_log", "YqlAdFetcher: Creating an image banner ad!", YAHOO_SENSITIVE);
                ad = new YImageBannerAd(imageString, urlString);
                ad.mActualAdType = "image_banner";
                ad.mPixelTrackURLList = pixelTrackUrls;
                ad.mCscBeaconURL = beaconUrl;
            } else if (customString != null && customString.length() > 0)
            {
                // The same custom markup becomes a banner or an interstitial depending only on the
                // requested format, compared case-insensitively. Any other format gives a
                // non-retried invalid ad.
                if (adFormat.equalsIgnoreCase("banner"))
                {
                    Logger.info("yadsdk_log", "YqlAdFetcher: Creating a custom banner ad!", YAHOO_SENSITIVE);
                    ad = new YCustomBannerAd(customString);
                    ad.mActualAdType = "custom_banner";
                    ad.mCscBeaconURL = beaconUrl;
                } else if (adFormat.equalsIgnoreCase("interstitial"))
                {
                    Logger.info("yadsdk_log", "YqlAdFetcher: Creating an interstitial ad!", YAHOO_SENSITIVE);
                    ad = new YInterstitialAd(customString);
                    ad.mActualAdType = "interstitial";
                    ad.mCscBeaconURL = beaconUrl;
                } else
                {
                    Logger.error("yadsdk_log", "YqlAdFetcher: Invalid AdFormat Provided! Please check input parameters!", WHOLE_WORLD);
                    ad = new YInvalidAd(false);
                    //This is a fatal error, hence should not be retried.
                    com.yahoo.yadsdk.util.MiscUtils.sendEvent(context,"ade_invArgs",params);
                }
            } else
            {
                Logger.error("yadsdk_log", "YqlAdFetcher: The ad tag neither contains image URL nor custom tag!!!", YAHOO_SENSITIVE);
                ad = null;
            }
        } else if (countString != null && countString.trim().length() != 0)
        {
            // The count is the text after the first '=', with the final character dropped. For
            // example, "n=12;" parses as 12. If that text is not a number, the exception reaches
            // fetchAd, which returns a transient invalid ad.
            int ads = Integer.parseInt(countString.substring(countString.indexOf("=") + 1, countString.length() - 1));
            // A non-zero count with no content leaves ad null, so it becomes a transient invalid
            // ad below.
            if (ads == 0)
            {
                Logger.warn("yadsdk_log", "YqlAdFetcher: No Ads returned from MAS, which makes the error as " +
                        "non-transient, hence no retry would happen!!!", YAHOO_SENSITIVE);
                ad = new YInvalidAd(false);
                ad.mCscBeaconURL = beaconUrl;
                MiscUtils.sendEvent(context, "ade_unAvlbl",params);
            }
        } else
        {
            // With no error, no content and no count, the reply is treated as final and not
            // retried.
            Logger.warn("yadsdk_log", "YqlAdFetcher: Ad count string is not present, which makes the error as " +
                    "non-transient, hence no retry would happen!!!", YAHOO_SENSITIVE);
            ad = new YInvalidAd(false);
            ad.mCscBeaconURL = beaconUrl;
            MiscUtils.sendEvent(context, "ade_unAvlbl",params);
        }

        // If the Ad object is null, then it means we got a response from MAS, but it cannot be rendered
        if (ad == null)
        {
            Logger.warn("yadsdk_log", "YqlAdFetcher: Got response from MAS, probably it can not be rendered, " +
                    "marking this error as transient, hence retry would happen!!!", YAHOO_SENSITIVE);
            ad = new YInvalidAd(true);
            MiscUtils.sendEvent(context, "ade_unAvlbl",params);
        }

        // This runs after the null fallback, so ad is never null here. For example,
        // "adid=12;matchid=7" sets mAdId to "12" and mMatchId to "7".
        if(envelope != null && envelope.length() > 0)
        {
            String [] parts = envelope.split(";");
            if(parts.length > 0)
            {
                for(String part : parts)
                {
                    // The check "> 0" skips parts with no '=' and parts that start with '='. The
                    // value keeps everything after the first '=', including any further '='.
                    if(part.indexOf('=') > 0)
                    {
                        String key = part.substring(0,part.indexOf('='));
                        String value = part.substring(part.indexOf('=') + 1);
                        if(adIdKey.equals(key))
                        {
                            ad.mAdId = value;
                        }
                        if(matchIdKey.equals(key))
                        {
                            ad.mMatchId = value;
                        }
                    }
                }
            }
        }

        return ad;
    }

    /**
     * Returns null when the map is null, the key is absent or its list is empty. When a tag
     * repeats, only its first value is used.
     */
    private static String firstValue(Map<String, ArrayList<String>> contentMap, String key)
    {
        String firstValue = null;
        if (contentMap != null && contentMap.containsKey(key))
        {
            ArrayList<String> values = contentMap.get(key);
            if (values != null && values.size() > 0)
            {
                firstValue = values.get(0);
            }
        }
        return firstValue;
    }

    /*
     * Validate the parameters used for fetching the Ad from MAS server.
     */
    public static boolean validateParams(HashMap params, String adFormat)
    {
        // Fills defaults into params in place, so callers see the changes. SpaceId and PropertyId
        // must be non-blank. AdPosition and PartnerName get defaults when they are blank.
        if(params == null)
        {
            return false;
        }

        String spaceIdStr = (String) params.get("SpaceId");
        String propertyIdStr = (String) params.get("PropertyId");
        String adPositionStr = (String) params.get("AdPosition");
        String partnerName = (String) params.get("PartnerName");
        String tsrcStr = (String) params.get("tsrc");

        //Validate SpaceId and property id, they are mandatory Ad request parameters.
        if (spaceIdStr == null || spaceIdStr.trim().length() == 0 || propertyIdStr == null || propertyIdStr.trim().length() == 0)
        {
            Logger.error("yadsdk_log",
                    "One of space id or property id is invalid. Please recheck these parameters!", WHOLE_WORLD);
            return false;
        }

        //Set the ad position to default if it is missing
        if (adPositionStr == null || adPositionStr.trim().length() == 0)
        {
            Logger.debug("yadsdk_log", "Ad Position is not provided. Using the default position!",WHOLE_WORLD);
            params.put("AdPosition", "WP");
        }

        //Set the default partner name if it is missing
        if (partnerName == null || partnerName.trim().length() == 0)
        {
            Logger.warn("yadsdk_log", "PartnerName key is missing in the passed Ad call parameters. " +
                    "This could be problematic in getting the relevant Ads & revenue attribution.", WHOLE_WORLD);
            params.put("PartnerName", "acme_mobile_us_app");
        }

        //Add default values if there is no value supplied for corresponding keys
        MiscUtils.normalizeBooleanParam(params, "PreLoaded", "false");
        MiscUtils.normalizeBooleanParam(params, "ApplyOffset", "false");
        // closeButton gets a default only for interstitials, matched case-insensitively.
        if (adFormat != null && adFormat.equalsIgnoreCase("interstitial"))
        {
            MiscUtils.normalizeBooleanParam(params, "closeButton", "true");
        }
        // This check runs last, so the defaults are already written even when false is returned.
        // Only the space character is rejected; a leading or trailing space also fails here, even
        // though buildYqlUri would trim it.
        if (tsrcStr != null && tsrcStr.indexOf(" ") != -1)
        {
            Logger.warn("yadsdk_log", "tsrc key cannot contains spaces.", WHOLE_WORLD);
            return false;
        }
        return true;
    }

    /**
     * Constructs a YQL Uri for GET request by filling the necessary params
     * from the given ad parameters.
     * @return The YQL Url which is used for making Ad request to mas servers, or null if it could not be built
     */
    private static URI buildYqlUri(final HashMap params, final String masServer)
    {
        String spaceIdStr = (String) params.get("SpaceId");
        String propertyIdStr = (String) params.get("PropertyId");
        String adPositionStr = (String) params.get("AdPosition");
        String partnerName = (String) params.get("PartnerName");
        String tsrcStr = (String) params.get("tsrc");

        StringBuilder queryParams = new StringBuilder();

        // The values go straight into the query. For example, SpaceId 123 gives "... adtype =
        // 'display' and f='123' and mrkup='xml' ...".
        queryParams.append("q=select * from mas.yql where adtype = 'display'");
        queryParams.append(" and f='").append(spaceIdStr).append("' and mrkup='xml' and pn='").append(partnerName).append("'");
        queryParams.append(" and propid='").append(propertyIdStr).append("' and l='").append(adPositionStr).append("'");

        // A null or empty masServer leaves the masserver clause out of the query.
        if (masServer != null && masServer.length() > 0)
        {
            queryParams.append(" and masserver='").append(masServer).append("'");
        }

        // A blank tsrc leaves the affil clause out of the query.
        if (tsrcStr != null && !"".equals(tsrcStr.trim()))
        {
            queryParams.append(" and affil='").append(tsrcStr.trim()).append("'");
        }
        URI yqlUrl = null;
        try
        {
            // The five-argument URI constructor quotes illegal characters, such as the spaces in
            // the query. If construction fails, the method returns null, and fetchAd then skips
            // the request.
            yqlUrl = new URI(getProtocol(), "mas.query.acme.example", "/v1/public/yql", queryParams.toString(), null);
        } catch (URISyntaxException e)
        {
            Logger.error("yadsdk_log", "YqlAdFetcher: Unable to create a well-formed URI for the YQL Mas Query " +
                    "using the given parameters!", YAHOO_SENSITIVE, e);
            return null;
        }
        Logger.verbose("yadsdk_log", "YqlAdFetcher: The YQL Url used is " + yqlUrl.toASCIIString(), YAHOO_SENSITIVE);
        return yqlUrl;
    }

    /**
     * Creates a single instance of YqlAdFetcher object.
     * @return Single instance of {@link AdFetcher}
     */
    public static AdFetcher getInstance()
    {
        // Creation happens under the class lock, so only one instance is built. Later calls return
        // that same object.
        synchronized (YqlAdFetcher.class)
        {
            if (instance == null)
            {
                Logger.info("yadsdk_log", "No instance of YqlAdFetcher found. Creating one...", YAHOO_SENSITIVE);
                instance = new YqlAdFetcher();
            }
        }
        return instance;
    }

    /**
     * Fetch an Ad via a call to the MAS ad server.
     *
     * @param context := Application context
     * @param params := YAdSDK parameters set in HashMap with predefined keys
     * @param userAgent := User agent string sent with the request
     * @param masServer := Optional MAS server name added to the query when not empty
     * @param geoServiceManager := Stores the current geo-location address
     * @return An Ad{@link YAd} object generated using the MAS server response
     */
    @Override
    public final YAd fetchAd(Context context, HashMap params, String userAgent, String masServer, GeoServiceManager geoServiceManager)
    {
        // adFormat is read from params, not passed in. The same value sets the accepted ad types
        // and the banner/interstitial choice in parseAd.
        String adFormat = (String)params.get("AdFormat");

        // Send adc event
        HashMap map = new HashMap();
        map.put("adType", com.yahoo.yadsdk.util.MiscUtils.buildAdTagFromMap(params));
        com.yahoo.yadsdk.events.YEventManager.getInstance().sendEvent(context, "adc", map);

        Logger.verbose("yadsdk_log", "YqlAdFetcher: Attempting to fetch an Ad!", WHOLE_WORLD);

        //Get the necessary headers
        HashMap headerMap = new HashMap();
        headerMap.put("User-Agent", userAgent);
        headerMap.put(clientInfoHeader, "vendor='Acme'; model='Web'; version='1.0';" + "channel='android'");

        String applyOffset = (String)params.get("ApplyOffset");
        String adTypeString = (String)params.get("AdFormat");

        String headerValue = "";
        // Only a case-insensitive "true" sends apply_offset=true. Anything else, including a
        // missing value, sends false.
        if(applyOffset != null && applyOffset.equalsIgnoreCase("true"))
        {
            headerValue = headerValue + "apply_offset=" + "true";
        }else{
            headerValue = headerValue + "apply_offset=" + "false";
        }

        headerValue += ";ad_sdk=3.14";
        headerValue += ";pixeltrack=true";
        // banner maps to "display,custom" and interstitial to "custom", both case-insensitively.
        // Any other format sends an empty accept_adtype.
        headerValue += !adTypeString.equalsIgnoreCase("banner") ? !adTypeString.equalsIgnoreCase("interstitial") ? ";accept_adtype=" : (new StringBuilder()).append(";accept_adtype=").append("custom").toString() : (new StringBuilder()).append(";accept_adtype=").append("display,custom").toString();
        headerValue += ";ad_vendor=acme,adinterax";
        headerMap.put(masParamsHeader, headerValue);

        //Use GeoServiceManager utility to get the current locale information
        if (geoServiceManager != null)
        {
            Logger.verbose("yadsdk_log", "YqlAdFetcher: Using GeoServiceManager utility now...", YAHOO_SENSITIVE);
            Address currentAddress = geoServiceManager.getCurrentAddress();
            if (currentAddress != null)
            {
                Double latitude = currentAddress.getLatitude();
                Double longitude = currentAddress.getLongitude();
                // This builds, for example, "lat=1.5; long=-2.25; country=X; state=Y; city=Z". The
                // order is fixed, and null or empty country, state and city are left out.
                String geoLocValue = "lat=" + latitude.toString();
                geoLocValue += "; long=" + longitude.toString();
                String countryKey = currentAddress.getCountryCode();
                String cityKey = currentAddress.getLocality();
                String stateKey = currentAddress.getAdminArea();

                if (countryKey != null && !countryKey.equals(""))
                {
                    geoLocValue += "; country=" + countryKey;
                }
                if (stateKey != null && !stateKey.equals(""))
                {
                    geoLocValue += "; state=" + stateKey;
                }
                if (cityKey != null && !cityKey.equals(""))
                {
                    geoLocValue += "; city=" + cityKey;
                }
                headerMap.put(geoLocationHeader, geoLocValue);
            } else
            {
                Logger.info("yadsdk_log", "YqlAdFetcher: Not able to get current address..", YAHOO_SENSITIVE);
            }
        }


        //Get the appropriate URI from the URI helper function
        URI fetchUri = buildYqlUri(params, masServer);
        String yqlResponse = null;
        if(fetchUri != null)
        {
            // This re-creates the connection objects if they were never set or were cleared.
            if (connectionManager == null || httpContext == null)
            {
                initHttpContext();
            }
            /*
             * Set up the cookie store and add cookies to the request headers.
             */
            CookieStore store = initCookieStore(context);
            headerMap = com.yahoo.yadsdk.util.HttpClientHandler.addCookies(headerMap, "acme.example");


            yqlResponse = connectionManager.fetch(fetchUri, userAgent, headerMap, httpContext, context);

            // Runs after the fetch so cookies received with the response are written back through
            // the store prepared before the request.
            syncCookies(store);

            Logger.verbose("yadsdk_log", "YqlAdFetcher: The ad string response is:" + yqlResponse, YAHOO_SENSITIVE);
        }
        Logger.verbose("yadsdk_log", "YqlAdFetcher: Received response for Ad request!", WHOLE_WORLD);

        //Parse the retrieved Ad response
        YAd ad;
        // A null or empty reply, including the case where no URI could be built, counts as
        // unreachable and is retried. Any exception while parsing also gives a transient invalid
        // ad.
        if (yqlResponse != null && yqlResponse.length() > 0)
        {
            try
            {
                ad = parseAd(yqlResponse, adFormat, context, params);
            }
            catch (Exception e)
            {
                Logger.warn("yadsdk_log", "YqlAdFetcher: Something wrong with Ad object construction! Exiting gracefully...", YAHOO_SENSITIVE, e);
                // We are not exiting the app, just creating a transient invalid ad
                ad = new YInvalidAd(true);
            }
        } else
        {
            Logger.warn("yadsdk_log", "YqlAdFetcher: Not able to get a valid response from MAS. May be a connection problem...", YAHOO_SENSITIVE);
            // We are not exiting the app, just creating a transient invalid ad
            ad = new YInvalidAd(true);
            com.yahoo.yadsdk.util.MiscUtils.sendEvent(context, "ade_srvrUnrchbl", params);
        }

        // The beacon event is sent only for invalid ads.
        if (ad.mActualAdType.equalsIgnoreCase("invalid"))
        {
            //Handle invalid Ad - needs developer awareness, show in warning log
            Logger.warn("yadsdk_log", "YqlAdFetcher: Not able to get a valid Ad!", Constants.LogSensitivity.WHOLE_WORLD);
            com.yahoo.yadsdk.util.MiscUtils.sendAdEvent(context, "beacon", ad, null);
        }
        else
        {
            //Handle valid Ad - needs developer awareness, show in info log
            Logger.info("yadsdk_log", "YqlAdFetcher: Got a valid Ad!", Constants.LogSensitivity.WHOLE_WORLD);
        }

        // Format and space id are set on every ad, invalid ones included.
        ad.mFormat = adFormat;
        ad.mSpaceId =(String)params.get("SpaceId");

        //Add ttl and expiration information
        ad.mInsertionTime = (long) (System.currentTimeMillis() / 1000);
        // Times are in seconds. The ad expires 1500 s, or 25 minutes, after fetch. For example, an
        // insertion at 1000 gives an expiry of 2500.
        ad.mExpiryTime = System.currentTimeMillis() / 1000L + 1500L;

        return ad;
    }

}
