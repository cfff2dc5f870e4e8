// Stands in for the data feed (https://feed-a.example/v1/yql and feed-b): reads the q= statement and answers in the feed's JSON or XML envelope.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FeedServer implements HttpHandler {

    /**
     * A push rule kept from {@code insert into cricket.notifications}: the device token (curi),
     * ctype, one "|"-separated item of prefs, the rule's sequence number (the first integer in
     * that item, echoed back as seq_no) and the register id this server gave it.
     */
    public record Rule(String token, String ctype, String prefs, int seq, String registerId) {}

    private static final List<Rule> RULES = new ArrayList<>();
    private static final AtomicInteger REGISTER_IDS = new AtomicInteger(1000);
    private static final Pattern FIRST_INT = Pattern.compile("(\\d+)");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Tables tables;

    FeedServer(Tables tables) {
        this.tables = tables;
    }

    /** The push rules now kept, oldest first. */
    public static List<Rule> rules() {
        synchronized (RULES) {
            return List.copyOf(RULES);
        }
    }

    /** Forgets all push rules. */
    public static void clearRules() {
        synchronized (RULES) {
            RULES.clear();
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> params = params(ex.getRequestURI().getRawQuery());
        boolean json = "json".equals(params.get("format"));
        String q = params.get("q");
        int status = 200;
        String body;
        if (StandIns.isFeedDown()) {
            status = 503;
            body = "Service Unavailable";
        } else {
            try {
                if (q == null) throw new IllegalArgumentException("Missing required request parameter: q");
                body = answer(q, json);
            } catch (IllegalArgumentException e) {
                status = 400;
                JsonObject err = new JsonObject();
                err.addProperty("lang", "en-US");
                err.addProperty("description", e.getMessage());
                JsonObject top = new JsonObject();
                top.add("error", err);
                body = json ? GSON.toJson(top) : "<?xml version=\"1.0\" encoding=\"UTF-8\"?><error lang=\"en-US\"><description>"
                        + escape(e.getMessage()) + "</description></error>";
            }
        }
        StandIns.log("feed " + ex.getRequestHeaders().getFirst("Host") + " " + status + " " + q);
        StandIns.send(ex, status, json ? "application/json; charset=UTF-8" : "text/xml; charset=UTF-8",
                body.getBytes(StandardCharsets.UTF_8));
    }

    private String answer(String q, boolean json) {
        Statement s = Statement.parse(q);
        JsonElement results;
        int count;
        String table = s.table.toLowerCase();
        if (s.kind == Statement.Kind.SELECT && table.equals("yql.query.multi")) {
            String queries = s.value("queries");
            if (queries == null) throw new IllegalArgumentException("yql.query.multi needs queries=\"...\"");
            JsonArray each = new JsonArray();
            for (String one : Statement.split(queries)) {
                JsonElement r = tables.select(Statement.parse(one)).results();
                each.add(r == null ? JsonNull.INSTANCE : r);
            }
            JsonObject o = new JsonObject();
            o.add("results", each);
            results = o;
            count = each.size();
        } else if (s.kind == Statement.Kind.SELECT) {
            Tables.Result r = tables.select(s);
            results = r.results();
            count = r.records().size();
        } else if (table.equals("cricket.notifications")) {
            results = s.kind == Statement.Kind.INSERT ? insert(s) : delete(s);
            count = 1;
        } else {
            throw new IllegalArgumentException("No definition found for Table " + s.table);
        }
        String created = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
        if (!json) {
            StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<query count=\"")
                    .append(count).append("\" created=\"").append(created).append("\" lang=\"en-US\">");
            if (results == null) {
                x.append("<results/>");
            } else {
                xml(x, "results", results);
            }
            return x.append("</query>").toString();
        }
        JsonObject query = new JsonObject();
        query.addProperty("count", String.valueOf(count));
        query.addProperty("created", created);
        query.addProperty("lang", "en-US");
        query.add("results", results == null ? JsonNull.INSTANCE : results);
        JsonObject top = new JsonObject();
        top.add("query", query);
        return GSON.toJson(top);
    }

    /**
     * Keeps one rule per prefs item. The answer is results.result: a JSON array, as a string, of
     * {seq_no, register_id, ret_code, error_msg}, one per item.
     */
    private static JsonElement insert(Statement s) {
        String token = s.values.get("curi");
        if (token == null) throw new IllegalArgumentException("insert into cricket.notifications needs curi");
        JsonArray answers = new JsonArray();
        for (String item : items(s.values.get("prefs"))) {
            Rule rule = new Rule(token, s.values.get("ctype"), item, seq(item), "R" + REGISTER_IDS.getAndIncrement());
            synchronized (RULES) {
                RULES.removeIf(r -> r.token.equals(token) && r.prefs.equals(item));
                RULES.add(rule);
            }
            answers.add(status(rule.seq, rule.registerId));
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", GSON.toJson(answers));
        return o;
    }

    /**
     * Removes the token's rules that have the same sequence number as, or the same register id
     * or prefs as, one of the prefs items. The answer is results.json {seq_no, register_id,
     * ret_code, error_msg} for the first item.
     */
    private static JsonElement delete(Statement s) {
        String token = s.value("curi");
        List<String> items = items(s.value("prefs"));
        String registerId = "";
        synchronized (RULES) {
            for (String item : items) {
                for (Rule r : List.copyOf(RULES)) {
                    if (r.token.equals(token) && (r.seq == seq(item) || r.prefs.equals(item) || r.registerId.equals(item))) {
                        RULES.remove(r);
                        if (registerId.isEmpty()) registerId = r.registerId;
                    }
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("json", status(items.isEmpty() ? 0 : seq(items.get(0)), registerId));
        return o;
    }

    private static List<String> items(String prefs) {
        List<String> out = new ArrayList<>();
        if (prefs != null) {
            for (String p : prefs.split("\\|")) {
                if (!p.isBlank()) out.add(p.trim());
            }
        }
        return out;
    }

    private static int seq(String item) {
        Matcher m = FIRST_INT.matcher(item);
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
    }

    private static JsonObject status(int seq, String registerId) {
        JsonObject o = new JsonObject();
        o.addProperty("seq_no", String.valueOf(seq));
        o.addProperty("register_id", registerId);
        o.addProperty("ret_code", "0");
        o.addProperty("error_msg", "");
        return o;
    }

    /** Members become elements, array items repeat their element, and "content" is the element's text. */
    private static void xml(StringBuilder x, String name, JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) xml(x, name, item);
            return;
        }
        x.append('<').append(name).append('>');
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                if (m.getKey().equals("content") && m.getValue().isJsonPrimitive()) {
                    x.append(escape(m.getValue().getAsString()));
                } else {
                    xml(x, m.getKey(), m.getValue());
                }
            }
        } else if (e.isJsonPrimitive()) {
            x.append(escape(e.getAsString()));
        }
        x.append("</").append(name).append('>');
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Map<String, String> params(String rawQuery) {
        Map<String, String> out = new HashMap<>();
        if (rawQuery == null) return out;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }
}
