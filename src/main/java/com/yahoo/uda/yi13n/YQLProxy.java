/*
 * Collects analytics events into a JSON payload and posts it as a form-encoded YQL INSERT query
 * over a shared Apache HttpClient. sendToYQL hands each event array to a background thread pool,
 * which runs doSend. doSend builds the batch params on first use, wraps the events with them,
 * gzips and Base64-encodes the JSON, and builds the endpoint URI from config. It then attaches
 * cookies and POSTs the request. The static batch params object is shared by all callers under
 * bpLock, and it must be built by initBatchParams before makeURI, useHttps or getCompressionLevel
 * run, since that call sets the static yi13n they read.
 */
package com.yahoo.uda.yi13n;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.Deflater;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class YQLProxy talks to YQL analytic servers.
 */
public class YQLProxy {

    /**
     * Source of the device ID; its ordinal is sent as _uuidsrc, so WIFI is 0, SERIAL 1, ANDROID_ID
     * 2 and UUID 3, and reordering the constants changes the reported values.
     */
    enum UUID_SRC {
        WIFI, SERIAL, ANDROID_ID, UUID
    }

    /**
     * Sent in every batch as the _v param.
     */
    private static final String   LIB_VERSION                 = "3.8.0";

    // The host and the environment combine as follows:
    // [host]/v1/public/yql?...&yhlEnv=[environment].
    private static final String   YQL_HOST                    = "analytics.query.example";
    /**
     * Chosen by makeURI when the devmode config equals the STAGING mode string.
     */
    private static final String   YQL_HOST_GAMMA              = "staging.analytics.query.example";
    /**
     * Chosen by makeURI when the devmode config equals the DEBUG mode string.
     */
    private static final String   YQL_HOST_DEBUG              = "nightly.internal.query.example";
    /**
     * Already carries the first query parameter, so makeURI appends every further parameter with
     * '&'.
     */
    private static final String   YQL_ENDPOINT                = "/v1/public/yql?format=json";
    /**
     * Target table named in the INSERT statement built by getYQLQuery.
     */
    private static final String   YQL_TABLE_NAME              = "data.track2";

    /**
     * Sent as yhlVer in the request URI.
     */
    private static final int      JSON_PAYLOAD_VERSION        = 1;
    private static final String   URL_ENCODED                 = "application/x-www-form-urlencoded";
    private static final String   CONTENT_TYPE                = "Content-Type";
    /**
     * The header value comes from userAgent, which initBatchParams fills in.
     */
    private static final String   USER_AGENT                  = "User-Agent";
    private static final String   UTF8                        = "UTF-8";

    // Static Batch Params
    private static final String   OS_NAME                     = "Android";
    /**
     * Sent in every batch as the _pl param.
     */
    protected static final String PLATFORM_VERSION            = "5";
    private static final String   UNKNOWN                     = "unknown";

    /**
     * Private SharedPreferences file that keeps the generated fallback UUID across app runs.
     */
    private static final String   UUID_FILE                   = "com.yahoo.uda.yi13n.uuid_file";
    private static final String   UUID_KEY                    = "com.yahoo.uda.yi13n.uuid_key";

    /**
     * Both timeouts are 10 seconds, applied to the shared client in the constructor.
     */
    private static final int      CONNECTION_TIMEOUT_MILLIS   = 10000;

    private static final int      SOCKET_TIMEOUT_MILLIS       = 10000;

    /**
     * Returned by toSHA1 in place of a hash when hashing throws, including for a null input.
     */
    private static final String   ERROR_SHA1                  = "no_sha_1";

    /**
     * Guards reads and writes of batchParamsData, which several threads touch.
     */
    private static Object         bpLock                      = new Object();
    /**
     * Set only inside initBatchParams; useHttps, getAndroidID, getCompressionLevel and the debug
     * branch of doSend read it.
     */
    private static YI13N          yi13n                       = null;
    /**
     * JSON object sent as "bp" with every payload; it starts null until initBatchParams or
     * resetBatchParams creates it.
     */
    private static JSONObject     batchParamsData             = null;
    private static String         userAgent                   = null;
    /**
     * Deflater level for the gzip stream; initBatchParams sets it from the complev config before
     * any payload is compressed.
     */
    private static int            COMPRESSION_LEVEL           = 0;

    /**
     * True once initBatchParams has run; doSend and setBatchParamInternal check it so the implicit
     * params are built only once per reset.
     */
    private static boolean        implicitBatchParamsAdded    = false;

    /**
     * Written by getDeviceID as each fallback is tried, so after the call it names the source that
     * supplied the ID.
     */
    private static UUID_SRC uuid_src = UUID_SRC.WIFI;

    /**
     * Created eagerly when the class loads, so the pool and HTTP client exist before the first
     * send.
     */
    private static YQLProxy _instance = new YQLProxy();

    private ThreadPoolExecutor    threadPool                  = null;
    /**
     * Unbounded, so a queued send is never rejected; tasks wait here while the pool's core threads
     * are busy.
     */
    private LinkedBlockingQueue   queue                       = null;

    /**
     * Shared by all pool threads, which is why the constructor builds it over a thread-safe
     * connection manager.
     */
    public HttpClient             httpClient                  = null;

    private ClientConnectionManager clientConnectionManager   = null;
    private SchemeRegistry        schemeRegistry              = null;

    public static YQLProxy getInstance() {
        return _instance;
    }

    /**
     * Sets up the two-thread-core pool and an HTTP/1.1 client with 10-second timeouts, a
     * 16384-byte socket buffer (2*1024*8) and an 8192-byte header-line limit.
     */
    public YQLProxy() {

        queue = new LinkedBlockingQueue();

        // Core 2, max 4, idle threads kept 90 seconds; because the queue never fills, the executor
        // does not start threads beyond the two core ones.
        threadPool = new ThreadPoolExecutor(2, 4, 90L, TimeUnit.SECONDS, queue);

        // Create an HttpClient with the ThreadSafeClientConnManager.
        // This connection manager must be used if more than one thread will
        // be using the HttpClient.
        HttpParams params = new BasicHttpParams();

        // Request bodies are encoded as UTF-8.
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, UTF8);

        HttpConnectionParams.setSocketBufferSize(params, 2 * 1024 * 8);
        HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT_MILLIS);
        HttpConnectionParams.setConnectionTimeout(params,
                CONNECTION_TIMEOUT_MILLIS);

        // Limit the length of header lines.
        params.setIntParameter(HttpConnectionParams.MAX_LINE_LENGTH, 8 * 1024);

        // Turn off the expect-continue handshake.
        params.setBooleanParameter(
                CoreProtocolPNames.USE_EXPECT_CONTINUE, false);

        // HTTPS must be registered here so that https URIs from makeURI can be resolved by the
        // connection manager.
        schemeRegistry = new SchemeRegistry();

        // HTTPS Connections on port 443
        initHttpsSchemeRegistry(schemeRegistry);

        // HTTP Connections on port 80
        schemeRegistry
                .register(new Scheme("http", PlainSocketFactory
                        .getSocketFactory(), 80));

        // Built after both schemes are registered, since the manager uses this registry to open
        // connections.
        clientConnectionManager = new ThreadSafeClientConnManager(params,
                schemeRegistry);

        httpClient = new DefaultHttpClient(clientConnectionManager, params);
    }

    /**
     * Treats null, "" and any casing of "unknown" as missing; for example, a serial reported as
     * "Unknown" makes getDeviceID move on to the next source.
     */
    private static boolean isEmpty(String s) {
        return s == null || s.equals("") || s.equalsIgnoreCase(UNKNOWN);
    }

    /**
     * Reads the static yi13n, so it works only after initBatchParams has assigned it, which is the
     * path through which getDeviceID reaches it.
     */
    private static String getAndroidID() {
        String androidID = Settings.Secure.getString(yi13n.parentActivity
                        .getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidID;
    }

    /**
     * Returns the UUID stored in private preferences, generating and saving a random one the first
     * time, so a device without other IDs keeps the same value across runs.
     */
    private static String getUUID() {
        SharedPreferences sp = YI13N.getInstance().parentActivity
                .getSharedPreferences(UUID_FILE, Context.MODE_PRIVATE);
        String uuidFromSP = sp.getString(UUID_KEY, "");
        if (isEmpty(uuidFromSP)) {
            UUID uuid = UUID.randomUUID();
            uuidFromSP = uuid.toString();
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(UUID_KEY, uuidFromSP);
            // commit writes synchronously, so the value is on disk before it is returned and
            // hashed.
            editor.commit();
        }
        return uuidFromSP;
    }

    /**
     * Tries the Wi-Fi MAC address first, then Build.SERIAL on SDK 9 and above, then the Android
     * ID, then the stored UUID. Each step runs only if the previous one gave a value isEmpty
     * rejects, and uuid_src is updated at every step. The chosen value is returned as a
     * 40-character SHA-1 hex string, never raw.
     */
    public static String getDeviceID(YI13N yi) {
        String deviceID = null;

        Context context = YI13N.getInstance().parentActivity;
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        deviceID = wm.getConnectionInfo().getMacAddress();
        uuid_src = UUID_SRC.WIFI;
        // device does not have WIFI, attempt serial number based device ID
        if (isEmpty(deviceID)) {
            // Build.SERIAL is read only from API level 9 up; on older levels deviceID stays empty
            // and the Android ID is tried next.
            if (Build.VERSION.SDK_INT >= 9) {
                deviceID = Build.SERIAL;
                uuid_src = UUID_SRC.SERIAL;
            }

            // no usable serial number; get Android device ID instead
            if (isEmpty(deviceID)) {
                deviceID = getAndroidID();
                uuid_src = UUID_SRC.ANDROID_ID;
            }

            if (isEmpty(deviceID)) {
                deviceID = getUUID();
                uuid_src = UUID_SRC.UUID;
            }
        }
        return toSHA1(deviceID);
    }

    /**
     * Assembles the YQL query for the given payload.
     * 
     * @param encodedQuery
     *            Note that this must already be encoded.
     * @return String of payload
     */
    private static String getYQLQuery(String encodedQuery) {
        StringBuilder yqlSB = new StringBuilder(8192);

        yqlSB.append("INSERT INTO ").append(YQL_TABLE_NAME).append(
                " (trackdata) VALUES ('").append(encodedQuery).append("')");
        return yqlSB.toString();
    }

    /**
     * Rebuilds all implicit batch params from locale, config, device metadata and Build fields. It
     * also sets yi13n, userAgent and COMPRESSION_LEVEL, which later calls rely on. A JSONException
     * is printed and stops the build, leaving only the fields put before it.
     */
    private static synchronized void initBatchParams() {

        synchronized (bpLock) {
            // Replaced before anything else so a rebuild drops params from earlier calls,
            // including ones added through setBatchParam.
            batchParamsData = new JSONObject();
        }

        try {
            yi13n = YI13N.getInstance();

            // language
            String lang = Locale.getDefault().getLanguage();
            if (lang == null)
                lang = "";

            YI13NMetaData data = YI13NMetaData.getInstance();
            synchronized (bpLock) {
                batchParamsData.put("_lo", lang);
                batchParamsData.put("_v", LIB_VERSION);
                batchParamsData.put("_pl", PLATFORM_VERSION);
                // ywa ID, only when it is numeric
                String ywaprjID = yi13n.getConfigValue("ywaprjid");
                // A non-numeric or absent ywaprjid config value is left out of the batch entirely.
                if (ywaprjID != null && ULTUtils.isNumber(ywaprjID))
                    batchParamsData.put("_ywa", ywaprjID);

                batchParamsData.put("_cr", data.getCarrier());
                String device_id = YQLProxy.getDeviceID(yi13n);
                // When getDeviceID returns a value, _di and _uuidsrc are written together, so the
                // source ordinal always matches the ID sent.
                if (device_id != null) {
                    batchParamsData.put("_di", device_id);
                    batchParamsData.put("_uuidsrc", uuid_src.ordinal());
                }
                int firstVisitTimestamp = SessionManager.getInstance().getFirstVisitTimestamp();
                batchParamsData.put("ywafv", firstVisitTimestamp);

                String appName = data.getAppName();
                String appVersion = data.getAppVersion();

                batchParamsData.put("_av", appVersion);
                batchParamsData.put("_an", appName);
                batchParamsData.put("_sr", data.getScreenResolution());

                String osVersionName = versionCodeForSDK(Build.VERSION.SDK_INT);
                batchParamsData.put("_os", OS_NAME);
                batchParamsData.put("_osvn", osVersionName);
                batchParamsData.put("_osv", Build.VERSION.RELEASE);
                batchParamsData.put("_dm", data.getMake());
                batchParamsData.put("_dl", data.getModel());
                batchParamsData.put("_dv", Build.DEVICE);

                // userAgent is built only here, so doSend must run initBatchParams before it sets
                // the User-Agent header.
                userAgent = "ExampleMobile/1.0 (" + appName + "; "
                        + appVersion + "); (Linux; U; Android "
                        + Build.VERSION.RELEASE + "; " + Build.PRODUCT
                        + " Build/" + osVersionName + ");";

                // and set the pref. for what compression we're using
                YQLProxy.COMPRESSION_LEVEL = YQLProxy.getCompressionLevel();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps an API level to its Build.VERSION_CODES name; for example 19 gives "KITKAT", while 20
     * or any unlisted level gives "Unknown".
     */
    private static String versionCodeForSDK(int sdkVersion) {
        String versionCode = "Unknown";

        switch (sdkVersion) {
            case 1:
                versionCode = "BASE";
                break;
            case 2:
                versionCode = "BASE_1_1";
                break;
            case 3:
                versionCode = "CUPCAKE";
                break;
            case 4:
                versionCode = "DONUT";
                break;
            case 5:
                versionCode = "ECLAIR";
                break;
            case 6:
                versionCode = "ECLAIR_0_1";
                break;
            case 7:
                versionCode = "ECLAIR_MR1";
                break;
            case 8:
                versionCode = "FROYO";
                break;
            case 9:
                versionCode = "GINGERBREAD";
                break;
            case 10:
                versionCode = "GINGERBREAD_MR1";
                break;
            case 11:
                versionCode = "HONEYCOMB";
                break;
            case 12:
                versionCode = "HONEYCOMB_MR1";
                break;
            case 13:
                versionCode = "HONEYCOMB_MR2";
                break;
            case 14:
                versionCode = "ICE_CREAM_SANDWICH";
                break;
            case 15:
                versionCode = "ICE_CREAM_SANDWICH_MR1";
                break;
            case 16:
                versionCode = "JELLY_BEAN";
                break;
            case 17:
                versionCode = "JELLY_BEAN_MR1";
                break;
            case 18:
                versionCode = "JELLY_BEAN_MR2";
                break;
            case 19:
                versionCode = "KITKAT";
                break;
            case 10000:
                versionCode = "CUR_DEVELOPMENT";
                break;
        }

        return versionCode;
    }

    /**
     * Keys rejected by ULTUtils.isValidULTKey are dropped without error; the same check guards the
     * Integer overload below.
     */
    public static void setBatchParam(String key, String value) {
        if (ULTUtils.isValidULTKey(key)) {
            YQLProxy.setBatchParamInternal(key, value);
        }
    }

    public static void setBatchParam(String key, Integer value) {
        if (ULTUtils.isValidULTKey(key)) {
            YQLProxy.setBatchParamInternal(key, value);
        }
    }

    /**
     * set a value in _bp. If null this will remove the value.
     * 
     * @param key
     *            --- Key name in array.
     * @param value
     *            --- Value in array.
     */
    public static void setBatchParamInternal(String key, Object value) {
        // The implicit params are built before the caller's value is put, so a user key that
        // matches an implicit one replaces it rather than being overwritten by the rebuild.
        if (!implicitBatchParamsAdded) {
            initBatchParams();
            implicitBatchParamsAdded = true;
        }

        try {
            synchronized (bpLock) {
                batchParamsData.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not trigger initBatchParams, unlike the setters, and relies on batchParamsData already
     * existing.
     */
    public static void removeBatchParam(String key) {
        synchronized (bpLock) {
            batchParamsData.remove(key);
        }
    }

    /**
     * clear batch params ie: after a user log out, etc.
     */
    public static void resetBatchParams() {
        // Clearing the flag makes the next setBatchParam or doSend rebuild the implicit device and
        // app params into the fresh object.
        synchronized (bpLock) {
            batchParamsData = new JSONObject();
            implicitBatchParamsAdded = false;
        }
    }

    private static String makeURI(boolean compression) {

        YI13N yi = YI13N.getInstance();

        boolean debugMode = yi.getDebug();

        String yqlHost = YQL_HOST;

        // prod is the default
        String yqlEnv = YI13N.DevMode.PROD.toString();

        String devmodeStr = yi.getConfigValue("devmode");

        // An unrecognised devmode string keeps the production host but is still sent as yhlEnv.
        if (devmodeStr != null) {
            if (devmodeStr.equals(YI13N.DevMode.STAGING.toString())) {
                yqlHost = YQL_HOST_GAMMA;
            } else if (devmodeStr.equals(YI13N.DevMode.DEBUG.toString())) {
                yqlHost = YQL_HOST_DEBUG;
            } else if (devmodeStr.equals(YI13N.DevMode.MANUAL.toString())) {
                yqlHost = yi.getConfigValue("__overridable_yql_server");

                // If the fetched value is empty or null, the YQL Host will
                // default to YQL_HOST.
                if (yqlHost == null || yqlHost.equals("")) {
                    InternalLogger.log(
                            "Invalid setting for YI13N.OVERRIDABLE_YQL_SERVER.  Must be non-null and non-empty string.  Setting YQL destination as production.");
                    yqlHost = YQL_HOST;
                }
            }

            // the environment follows the dev mode whenever one is set
            yqlEnv = devmodeStr;
        }

        StringBuilder sb = new StringBuilder(256);

        // Goes through the static yi13n, so this needs initBatchParams to have run first, as
        // doSend ensures.
        if (useHttps()) {
            sb.append("https://");
        } else {
            sb.append("http://");
        }

        sb.append(yqlHost).append(YQL_ENDPOINT);

        if (debugMode) {
            sb.append("&debug=true&diagnostics=true");
        }

        // The flag must match the body: doSend passes false when gzip or Base64 failed and the
        // plain JSON is sent instead.
        if (compression) {
            sb.append("&yhlCompressed=true");
        }

        // add the sent timestamp for clock drift calculations
        sb
                .append("&yhlClient=app&yhlBTMS=" + System.currentTimeMillis());

        // handle console logging if enabled
        if (yi.getConsoleLoggingEnabled()) {
            InternalLogger.log("yhlEnv: " + yqlEnv);
        }

        sb
                .append("&yhlURLEncoded=0")
                .append("&yhlEnv=" + yqlEnv)
                .append("&yhlVer=" + JSON_PAYLOAD_VERSION).append(
                        "&cacheAsyncByDefault=" + true);

        return sb.toString();

    }

    /**
     * Registers HTTPS on port 443 with strict hostname checking for this client. It also sets that
     * verifier as the process-wide default for HttpsURLConnection, which affects other connections
     * made in the same process.
     */
    private void initHttpsSchemeRegistry(SchemeRegistry registry) {

        X509HostnameVerifier verifier =
                org.apache.http.conn.ssl.SSLSocketFactory.STRICT_HOSTNAME_VERIFIER;

        SSLSocketFactory customSSL =
                org.apache.http.conn.ssl.SSLSocketFactory.getSocketFactory();

        customSSL.setHostnameVerifier(verifier);

        registry.register(new Scheme("https", customSSL, 443));

        HttpsURLConnection.setDefaultHostnameVerifier(verifier);

    }

    private static boolean useHttps() {
        return yi13n.getUseHTTPS();
    }

    /**
     * Hashes the string's UTF-8 bytes and formats each of the 20 digest bytes as two lowercase hex
     * digits, giving 40 characters; a byte of -1 prints as "ff". Any exception returns ERROR_SHA1
     * in place of a hash.
     */
    private static String toSHA1(String toHash) {
        String sha1Hash = ERROR_SHA1;
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-1");
            digest.update(toHash.getBytes(UTF8), 0, toHash.length());
        } catch (Exception ignored) {
            return sha1Hash;
        }

        byte[] hash = digest.digest();

        Formatter formatter = new Formatter();
        for (byte b : hash) {
            formatter.format("%02x", b);
        }

        sha1Hash = formatter.toString();
        return sha1Hash;
    }

    /**
     * Maps the complev config to a Deflater level: "comp_best" gives 9, "comp_fast" gives 1, and
     * anything else, including no value, gives DEFAULT_COMPRESSION (-1).
     */
    private static int getCompressionLevel() {
        int level = Deflater.DEFAULT_COMPRESSION;
        String pref = yi13n.getConfigValue("complev");
        if (pref != null) {
            if (pref.equals("comp_best")) {
                // most compressed, highest CPU cost
                level = Deflater.BEST_COMPRESSION;
            } else if (pref.equals("comp_fast")) {
                // fastest, larger payloads
                level = Deflater.BEST_SPEED;
            }
        }
        return level;
    }

    /**
     * Runs on a pool thread and does the whole send: wraps events and batch params, gzips,
     * Base64-encodes, builds the URI and POSTs the query. Network and parse errors are logged and
     * swallowed, so callers never learn whether the send succeeded.
     */
    public void doSend(JSONArray data) {

        // to console, or not to console: that is the question
        boolean consoleOutput =
                YI13N.getInstance().getConsoleLoggingEnabled();

        boolean useCompression = true;

        // opt-out status
        boolean isOptOut = YI13N.getInstance().getConfigValueBoolean(
                "optout_on", false);

        // Must run before makeURI, the User-Agent header and the debug branch below, all of which
        // read static state that initBatchParams sets.
        if (!implicitBatchParamsAdded) {

            initBatchParams();
            implicitBatchParamsAdded = true;
        }

        JSONObject send = new JSONObject();
        try {
            send.put("r", data);

            // add in our batch params
            synchronized (bpLock) {
                // The live shared object is put into the payload rather than a copy, so it is
                // serialised under bpLock wherever send is turned to text.
                send.put("bp", batchParamsData);
            }

            // opt-out
            if (isOptOut) {
                // The opt-out flag goes inside the payload itself; the events are still sent.
                send.put("optout", 1);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        String sendString;
        synchronized (bpLock) {
            try {
                sendString = new String(send.toString().getBytes(),
                        UTF8);
            } catch (Exception e) {
                e.printStackTrace();
                sendString = send.toString();
            }
        }
        if (consoleOutput) {
            InternalLogger.log(sendString);
        }

        if (consoleOutput) {
            try {
                synchronized (bpLock) {
                    InternalLogger.log(("YI13N PAYLOAD: " + send.toString(3)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Compress the payload
        try {
            ByteArrayOutputStream arr = new ByteArrayOutputStream();
            // gzip output is buffered 4096 bytes at a time into arr; close flushes the buffer and
            // writes the gzip trailer, so toByteArray must come after close.
            BufferedOutputStream zos = new BufferedOutputStream(
                    new GZIPOutputStream(arr) {{
                      // GZIPOutputStream has no setLevel, so set it on the
                      // deflater directly.
                      def.setLevel(YQLProxy.COMPRESSION_LEVEL);
                    }}, 4096);

            // assume UTF-8 encoding
            zos.write(sendString.getBytes(UTF8));
            zos.close();
            byte[] compressed = arr.toByteArray();
            // NO_WRAP leaves out line breaks, so the encoded payload is one line inside the query
            // string.
            sendString = Base64.encodeToString(compressed, Base64.NO_WRAP);

            if (sendString.length() > 0 && consoleOutput) {
                // debug compression logging
                InternalLogger.log("payload is now " + sendString);
            }

        } catch (Exception e) {
            // If compression failed, the exception goes here and useCompression
            // is false.
            e.printStackTrace();
            // sendString still holds the uncompressed JSON here, because it is replaced only after
            // Base64 encoding succeeds.
            useCompression = false;
        }

        // form the URI for the request
        String uri = makeURI(useCompression);

        if (consoleOutput) {
            InternalLogger.log("YI13N sending to " + uri);
        }
        // create post request and add headers
        HttpPost httpPost = new HttpPost(uri);
        httpPost.setHeader(CONTENT_TYPE, URL_ENCODED);
        httpPost.setHeader(USER_AGENT, userAgent);

        // append cookies
        ArrayList<String> cookieVals = new ArrayList<String>();
        // Each jar entry becomes a name=value pair, and the pairs are joined with ';' into a
        // single Cookie header.
        ConcurrentHashMap<String, String> jar = YI13N.getInstance().getCookieJar();
        if (jar != null) {
            for (Map.Entry<String, String> entry : jar.entrySet()) {
                cookieVals.add(entry.getKey() + "=" + entry.getValue());
            }
        }
        String cookieStr = ULTUtils.join(cookieVals, ';');
        // When the joined string is empty, no Cookie header is set.
        if (!cookieStr.equals("")) {
            httpPost.setHeader("Cookie", cookieStr);
            if (YI13N.getInstance().getConsoleLoggingEnabled()) {
                // cookie values are credentials, so only their count is logged
                InternalLogger.log("Set cookie header: " + cookieVals.size() + " cookie(s)");
            }
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>(3);
        String query = YQLProxy.getYQLQuery(sendString);
        if (consoleOutput) {
            InternalLogger.log("QUERY: " + query);
        }
        // Use the parsed and encoded data
        params.add(new BasicNameValuePair("q", query));

        String response = null;
        try {
            // Sends the query as the form field q in a URL-encoded body, matching the Content-Type
            // header set above.
            httpPost.setEntity(new UrlEncodedFormEntity(params));
            HttpResponse httpResponse = httpClient.execute(httpPost);

            if (httpResponse.getEntity() != null) {
                response = EntityUtils.toString(httpResponse.getEntity());
                if (consoleOutput) {
                    InternalLogger.log(response);
                }
            }

        } catch (Exception e) {
            InternalLogger.log("YI13N ERROR: Send to YQL Failed.  Dumping stack.");
            InternalLogger.log(e.toString());
        }

        // In debug mode, the response's query.results is forwarded with the URI to the stats
        // collector; if parsing fails, the stats still carry at least the URI.
        if ((yi13n.getDebugMode()) && (response != null)) {
            // Decompose the response in order to extract the results
            JSONObject postStatsSend = new JSONObject();
            try {

                postStatsSend.put("uri", uri);

                JSONObject responseJSON = new JSONObject(response);
                JSONObject queryBlob = (JSONObject) responseJSON.get("query");
                Object results = queryBlob.get("results");
                postStatsSend.put("results", results);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            yi13n.getStats().postStats(postStatsSend.toString());
        }
    }

    // This sends all data to yql
    public boolean sendToYQL(final JSONArray tn) {

        // Queues the send on the pool and returns at once; the returned true means only that the
        // task was accepted, not that the upload succeeded.
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                doSend(tn);
            }
        });

        return true;
    }
}
