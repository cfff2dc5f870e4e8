// Stand-in for the analytics collector at analytics.query.example: takes YI13N's "INSERT INTO data.track2" posts and keeps each batch, decoded, for a run to read.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.GZIPInputStream;

public final class AnalyticsStandIn implements HttpHandler {
    public static final String HOST = "analytics.query.example";
    private static final String VALUES = "VALUES ('";
    private static final List<String> batches = new ArrayList<>();
    private static boolean installed;

    /** Starts the stand-in servers and serves the analytics host from them. */
    public static synchronized void install() {
        if (!installed) {
            StandIns.start();
            StandIns.register(HOST, "/v1/public/yql", new AnalyticsStandIn());
            installed = true;
        }
    }

    /** The JSON text of every batch received so far, oldest first. */
    public static synchronized List<String> batches() {
        return new ArrayList<>(batches);
    }

    public static synchronized void clear() {
        batches.clear();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply(exchange, 405, "{\"error\":{\"description\":\"POST only\"}}");
                return;
            }
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String q = null;
            for (String pair : form.split("&")) {
                if (pair.startsWith("q=")) {
                    q = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8);
                }
            }
            int start = q == null ? -1 : q.indexOf(VALUES);
            int end = q == null ? -1 : q.lastIndexOf("')");
            if (start < 0 || end < start || !q.startsWith("INSERT INTO data.track2")) {
                reply(exchange, 400, "{\"error\":{\"description\":\"expected INSERT INTO data.track2 (trackdata) VALUES ('...')\"}}");
                return;
            }
            String payload = q.substring(start + VALUES.length(), end);
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null && query.contains("yhlCompressed=true")) {
                try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(payload)))) {
                    payload = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            synchronized (AnalyticsStandIn.class) {
                batches.add(payload);
            }
            reply(exchange, 200, "{\"query\":{\"count\":0,\"created\":\"" + Instant.now() + "\",\"lang\":\"en-US\",\"results\":null}}");
        } catch (RuntimeException e) {
            reply(exchange, 400, "{\"error\":{\"description\":\"bad request\"}}");
        }
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        StandIns.send(exchange, status, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }
}
