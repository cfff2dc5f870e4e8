// Starts the local stand-ins for the app's servers (data feed, update check, images) on ports 443 (TLS) and 80, dispatching by Host and path.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * One HTTPS server on 443 and one HTTP server on 80 (system properties standin.httpsPort and
 * standin.httpPort change them). Both hand each request to the handler registered for its Host
 * header (port stripped) with the longest matching path prefix, or answer 404. All threads are
 * daemons, so the JVM exits by itself. System properties: standin.keystore (default
 * target/stubs.jks, password changeit), standin.data (default stubs/data), standin.log=true
 * prints one line per request.
 */
public final class StandIns {

    private record Route(String prefix, HttpHandler handler) {}

    private static final Map<String, List<Route>> ROUTES = new ConcurrentHashMap<>();
    private static boolean started;
    private static volatile boolean feedDown;
    private static volatile String updateXml;

    private StandIns() {}

    /** Starts both servers and the feed, update and image stand-ins; later calls do nothing. */
    public static synchronized void start() {
        if (started) return;
        Path data = dataDir();
        FeedServer feed = new FeedServer(new Tables(data));
        register("feed-a.example", "/v1/yql", feed);
        register("feed-b.example", "/v1/yql", feed);
        register("updates.example", "/mobile/cricket/android/update.xml", StandIns::update);
        register("img.example", "/", StandIns::image);
        List<HttpServer> servers = new ArrayList<>();
        try {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(System.getProperty("standin.ip", "127.0.0.1"), Integer.getInteger("standin.httpsPort", 443)), 0);
            servers.add(https);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            servers.add(HttpServer.create(new InetSocketAddress(System.getProperty("standin.ip", "127.0.0.1"), Integer.getInteger("standin.httpPort", 80)), 0));
            for (HttpServer s : servers) {
                s.createContext("/", StandIns::dispatch);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "standin");
                    t.setDaemon(true);
                    return t;
                }));
                // The server's dispatcher thread takes the daemon flag of the thread that starts it.
                Thread starter = new Thread(s::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
            }
        } catch (IOException e) {
            servers.forEach(s -> s.stop(0));
            throw new UncheckedIOException("stand-ins could not listen (ports in use?)", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
        started = true;
        PushServers.start();
    }

    /** Adds a handler for requests to host (no port) whose path starts with pathPrefix. */
    public static void register(String host, String pathPrefix, HttpHandler handler) {
        List<Route> routes = ROUTES.computeIfAbsent(host.toLowerCase(), h -> new CopyOnWriteArrayList<>());
        routes.removeIf(r -> r.prefix.equals(pathPrefix));
        routes.add(new Route(pathPrefix, handler));
        routes.sort(Comparator.comparingInt((Route r) -> r.prefix.length()).reversed());
    }

    /** While down, the data feed answers every request with 503. */
    public static void feedDown(boolean down) {
        feedDown = down;
    }

    static boolean isFeedDown() {
        return feedDown;
    }

    /** Serves xml as update.xml from now on; null goes back to stubs/data/update.xml. */
    public static void setUpdateXml(String xml) {
        updateXml = xml;
    }

    /** The data folder: system property standin.data, default stubs/data. */
    public static Path dataDir() {
        return Path.of(System.getProperty("standin.data", "stubs/data"));
    }

    /** Writes a whole answer and closes the exchange. */
    public static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        try (ex) {
            ex.getResponseHeaders().set("Content-Type", contentType);
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static void log(String line) {
        if (Boolean.getBoolean("standin.log")) System.err.println("[standin] " + line);
    }

    /** Starts the stand-ins and waits, for use by hand. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stand-ins listening on " + Integer.getInteger("standin.httpsPort", 443) + " (TLS) and "
                + Integer.getInteger("standin.httpPort", 80) + "; data in " + dataDir().toAbsolutePath());
        Thread.currentThread().join();
    }

    private static void dispatch(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).toLowerCase().replaceFirst(":\\d+$", "");
        String path = ex.getRequestURI().getPath();
        for (Route r : ROUTES.getOrDefault(host, List.of())) {
            if (path.startsWith(r.prefix)) {
                try {
                    r.handler.handle(ex);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    send(ex, 500, "text/plain", String.valueOf(e).getBytes());
                }
                return;
            }
        }
        log("404 " + host + path);
        send(ex, 404, "text/plain", ("no stand-in for " + host + path).getBytes());
    }

    static SSLContext tls() throws IOException {
        Path file = Path.of(System.getProperty("standin.keystore", "target/stubs.jks"));
        char[] password = "changeit".toCharArray();
        try {
            KeyStore ks = KeyStore.getInstance(file.toFile(), password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (GeneralSecurityException e) {
            throw new IOException("keystore " + file.toAbsolutePath() + ": " + e, e);
        }
    }

    private static void update(HttpExchange ex) throws IOException {
        String xml = updateXml;
        byte[] body = xml != null ? xml.getBytes(StandardCharsets.UTF_8)
                : Files.readAllBytes(dataDir().resolve("update.xml"));
        log("update.xml " + body.length + " bytes");
        send(ex, 200, "text/xml; charset=UTF-8", body);
    }

    /** Any path on img.example: a small PNG whose colour depends on the path. */
    private static void image(HttpExchange ex) throws IOException {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        int hash = ex.getRequestURI().getPath().hashCode();
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(hash & 0x7f7f7f | 0x404040));
        g.fillRect(0, 0, 48, 48);
        g.setColor(Color.WHITE);
        g.fillOval(12, 12, 24, 24);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }
}
