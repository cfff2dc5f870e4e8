// Stands in for the ad servers (MAS ad query, the ad SDK's Settings.xml and mraid.js, its event host, the ad's image and landing page) and the install tracker.
package standin;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.Security;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.net.ssl.SSLContext;

/**
 * The ad query answers one image banner whose click URL (landing.html) and image (banner.png) are
 * served from stubs/data/ads, or, after {@link #noAd(boolean) noAd(true)}, an envelope with no ad.
 * The install tracker answers its reachability probe and keeps every report's query.
 */
public final class AdServers {

    public static final String LANDING_URL = "http://cdn.example/ads/landing.html";

    private static volatile boolean noAd;
    private static final List<String> installReports = new CopyOnWriteArrayList<>();

    private AdServers() {}

    /** Starts the stand-ins with the ad servers registered; later calls do nothing more. */
    public static synchronized void start() {
        warmUpTls();
        StandIns.start();
        StandIns.register("mas.query.acme.example", "/v1/public/yql", AdServers::adQuery);
        StandIns.register("cdn.example", "/yadsdk/", AdServers::sdkFile);
        StandIns.register("cdn.example", "/ads/", AdServers::sdkFile);
        StandIns.register("events.example", "/", ex -> StandIns.send(ex, 200, "text/plain", "ok".getBytes()));
        StandIns.register("downloads.example", "/", AdServers::install);
    }

    /** While set, the ad query has no ad to give. */
    public static void noAd(boolean none) {
        noAd = none;
    }

    /** The query strings of the install reports received so far. */
    public static List<String> installReports() {
        return installReports;
    }

    /**
     * The JDK's TLS server sets up its elliptic-curve groups once per JVM, through the first
     * provider that offers EC parameters; under Robolectric that is Conscrypt, which can't, and the
     * stand-ins' TLS would then fail for good. So this sets them up once without Conscrypt.
     */
    private static void warmUpTls() {
        Provider conscrypt = Security.getProvider("Conscrypt");
        if (conscrypt != null) Security.removeProvider("Conscrypt");
        try {
            SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
            tls.init(null, null, null);
            tls.createSSLEngine();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        } finally {
            if (conscrypt != null) Security.insertProviderAt(conscrypt, 1);
        }
    }

    private static void adQuery(HttpExchange ex) throws IOException {
        String q = String.valueOf(ex.getRequestURI().getQuery());
        String xml;
        if (!q.contains("from mas.yql") || !q.contains("f='")) {
            xml = "<query><results><masyqlerror>601</masyqlerror></results></query>";
        } else if (noAd) {
            xml = "<query><results><ads count=\"0\"></ads></results></query>";
        } else {
            String ad = "<ad><url>" + LANDING_URL + "</url><image>http://cdn.example/ads/banner.png</image></ad>";
            xml = "<query><results><ads count=\"1\"><envelope adid=\"1\" matchid=\"1\"/>"
                    + "<content><![CDATA[" + ad + "]]></content></ads></results></query>";
        }
        StandIns.send(ex, 200, "text/xml; charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** Settings.xml of any app id, mraid.js of any SDK version, and the ad's own files. */
    private static void sdkFile(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".js") ? "application/javascript"
                : name.endsWith(".html") ? "text/html" : "text/xml";
        java.nio.file.Path file = StandIns.dataDir().resolve("ads").resolve(name);
        if (name.isEmpty() || !Files.isRegularFile(file)) {
            StandIns.send(ex, 404, "text/plain", new byte[0]);
        } else {
            StandIns.send(ex, 200, type, Files.readAllBytes(file));
        }
    }

    private static void install(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().startsWith("/track/")) {
            installReports.add(String.valueOf(ex.getRequestURI().getRawQuery()));
        }
        StandIns.send(ex, 200, "text/plain", "ok".getBytes());
    }
}
