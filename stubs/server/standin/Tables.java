// Stands in for the feed's tables: answers select statements from stubs/data/feed/*.json by where-filter, page and field selection.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Tables {

    /**
     * One table: its data file (stubs/data/feed/FILE.json, an array of records), the name records
     * are returned under, the offset of the first record in "(offset,count)", where-fields that
     * name a record path ("&gt;=" / "&lt;=" mark a range on it), a fixed filter {path, value} and
     * paths left out of the answer. A where-field not in keys is taken as a record path.
     */
    private record Table(String file, String root, int firstOffset, Map<String, String> keys,
                         String[] fixed, List<String> drop) {}

    private static final Map<String, String> MATCH_KEYS = Map.of(
            "min_date_match_start", ">=StartDate", "max_date_match_start", "<=StartDate", "match_id", "matchid");
    private static final Map<String, String> MATCH_ID = Map.of("match_id", "mid");
    private static final List<String> SUMMARY_DROP = List.of("past_ings.d", "teams.squad");

    /** Keyed by table name without the "partner.cricket." prefix. */
    private static final Map<String, Table> TABLES = Map.ofEntries(
            Map.entry("scorecard", new Table("scorecard", "Scorecard", 0, MATCH_ID, null, List.of())),
            Map.entry("scorecard.summary", new Table("scorecard", "Scorecard", 0, MATCH_ID, null, SUMMARY_DROP)),
            Map.entry("scorecard.live.summary", new Table("scorecard", "Scorecard", 0, MATCH_ID,
                    new String[] {"past_ings.s.stay_live", "yes"}, SUMMARY_DROP)),
            // commentary(1,5) is the latest five overs: the app counts overs from 1
            Map.entry("commentary", new Table("commentary", "Over", 1, Map.of(), null, List.of())),
            Map.entry("past_matches", new Table("past_matches", "Match", 0, MATCH_KEYS, null, List.of())),
            Map.entry("upcoming_matches", new Table("upcoming_matches", "Match", 0, MATCH_KEYS, null, List.of())),
            Map.entry("series.ongoing", new Table("series.ongoing", "Series", 0, Map.of("series_id", "SeriesId"), null, List.of())),
            Map.entry("teams", new Table("teams", "Team", 0,
                    Map.of("team_type", "TeamType", "team_id", "TeamId.content"), null, List.of())),
            Map.entry("team.profile", new Table("team.profile", "TeamProfile", 0, Map.of("team_id", "TeamId"), null, List.of())),
            Map.entry("players", new Table("players", "Player", 0, Map.of("player_id", "personid"), null, List.of("CareerDetails"))),
            Map.entry("player.profile", new Table("players", "PlayerProfile", 0, Map.of("player_id", "personid"), null, List.of())),
            Map.entry("news", new Table("news", "item", 0, Map.of("news_id", "newsid"), null, List.of())),
            Map.entry("news.item", new Table("news", "NewsItem", 0, Map.of("news_id", "newsid"), null, List.of())),
            Map.entry("albums", new Table("albums", "PhotoAlbum", 0,
                    Map.of("album_id", "AlbumId", "match_id", "MatchId"), null, List.of())));

    /** Where-fields that are request parameters of the feed, not filters on records. */
    private static final Set<String> PARAMETERS = Set.of("region", "lang", "image_height", "image_width", "output");

    /** Records returned by a select, under their root name. */
    record Result(String root, List<JsonObject> records) {
        /** The "results" value of the answer: null, one object, or an array when more than one. */
        JsonElement results() {
            if (records.isEmpty()) return null;
            JsonObject o = new JsonObject();
            if (records.size() == 1) {
                o.add(root, records.get(0));
            } else {
                JsonArray a = new JsonArray();
                records.forEach(a::add);
                o.add(root, a);
            }
            return o;
        }
    }

    private final Path dir;
    private final Map<String, List<JsonObject>> files = new HashMap<>();

    Tables(Path dataDir) {
        this.dir = dataDir.resolve("feed");
    }

    Result select(Statement s) {
        Table t = table(s.table);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : load(t.file)) {
            if (t.fixed != null && !matches(values(r, t.fixed[0]), List.of(t.fixed[1]))) continue;
            if (s.where.stream().allMatch(c -> accepts(t, r, c))) rows.add(r);
        }
        int from = Math.min(rows.size(), s.offset == null ? 0 : Math.max(0, s.offset - t.firstOffset));
        int to = s.count == null ? rows.size() : Math.min(rows.size(), from + Math.max(0, s.count));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows.subList(from, to)) {
            JsonObject copy = r.deepCopy();
            for (String d : t.drop) drop(copy, d.split("\\."), 0);
            out.addAll(project(copy, s.fields, t.root));
        }
        return new Result(t.root, out);
    }

    private static Table table(String name) {
        String n = name.toLowerCase();
        if (n.startsWith("partner.cricket.")) n = n.substring("partner.cricket.".length());
        Table t = TABLES.get(n);
        if (t == null) throw new IllegalArgumentException("No definition found for Table " + name);
        return t;
    }

    private synchronized List<JsonObject> load(String file) {
        return files.computeIfAbsent(file, f -> {
            try (Reader in = Files.newBufferedReader(dir.resolve(f + ".json"), StandardCharsets.UTF_8)) {
                List<JsonObject> list = new ArrayList<>();
                JsonParser.parseReader(in).getAsJsonArray().forEach(e -> list.add(e.getAsJsonObject()));
                return list;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    private boolean accepts(Table t, JsonObject r, Statement.Cond c) {
        String key = c.field.toLowerCase();
        String path = t.keys.get(key);
        if (path == null) {
            if (PARAMETERS.contains(key)) return true;
            path = c.field;
        }
        List<String> wanted = c.sub != null ? subValues(c.sub) : c.values;
        if (path.startsWith(">=") || path.startsWith("<=")) {
            String bound = stamp(wanted.get(0));
            for (String v : values(r, path.substring(2))) {
                int cmp = stamp(v).compareTo(bound);
                if (path.startsWith(">=") ? cmp >= 0 : cmp <= 0) return true;
            }
            return false;
        }
        return matches(values(r, path), wanted);
    }

    /** Values of the first selected field of a sub-select, e.g. "select matchid from past_matches(0,3)". */
    private List<String> subValues(Statement sub) {
        if (sub.fields.isEmpty()) throw new IllegalArgumentException("a sub-select must name one field");
        Result r = select(sub);
        String field = stripRoot(sub.fields.get(0), r.root);
        List<String> out = new ArrayList<>();
        for (JsonObject o : r.records) out.addAll(values(o, field));
        return out;
    }

    private static boolean matches(List<String> have, List<String> wanted) {
        for (String h : have) {
            for (String w : wanted) {
                if (h.equals(w) || sameNumber(h, w)) return true;
            }
        }
        return false;
    }

    private static boolean sameNumber(String a, String b) {
        try {
            return new BigDecimal(a).compareTo(new BigDecimal(b)) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** A date in any of the feed's forms as yyyyMMddHHmmss, for range comparison. */
    private static String stamp(String date) {
        String digits = date.replaceAll("\\D", "");
        return (digits + "00000000000000").substring(0, 14);
    }

    /** Leaf values at a dotted path; arrays on the way are searched element by element. */
    static List<String> values(JsonElement e, String path) {
        List<String> out = new ArrayList<>();
        collect(e, path.split("\\."), 0, out);
        return out;
    }

    private static void collect(JsonElement e, String[] p, int i, List<String> out) {
        if (e == null || e.isJsonNull()) return;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) collect(x, p, i, out);
        } else if (i == p.length) {
            if (e.isJsonPrimitive()) out.add(e.getAsString());
            else if (e.isJsonObject() && e.getAsJsonObject().has("content")) collect(e.getAsJsonObject().get("content"), p, i, out);
        } else if (e.isJsonObject()) {
            collect(e.getAsJsonObject().get(p[i]), p, i + 1, out);
        }
    }

    private static void drop(JsonElement e, String[] p, int i) {
        if (e == null) return;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) drop(x, p, i);
        } else if (e.isJsonObject()) {
            if (i == p.length - 1) e.getAsJsonObject().remove(p[i]);
            else drop(e.getAsJsonObject().get(p[i]), p, i + 1);
        }
    }

    private static String stripRoot(String field, String root) {
        return field.startsWith(root + ".") ? field.substring(root.length() + 1) : field;
    }

    /**
     * Keeps the top-level members the fields start with. When all fields lie under one path that
     * holds an array (e.g. Photos.Photo.PhotoURL), the record is repeated once per element of it.
     */
    private static List<JsonObject> project(JsonObject r, List<String> fields, String root) {
        if (fields.isEmpty()) return List.of(r);
        List<String[]> paths = new ArrayList<>();
        for (String f : fields) paths.add(stripRoot(f, root).split("\\."));
        int common = 0; // length of the parent path shared by all fields
        while (common < paths.get(0).length - 1 && sharedAt(paths, common)) common++;
        Set<String> keep = new HashSet<>();
        for (String[] p : paths) keep.add(p[0]);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : unwind(r, paths.get(0), 0, common)) {
            o.keySet().removeIf(k -> !keep.contains(k));
            out.add(o);
        }
        return out;
    }

    private static boolean sharedAt(List<String[]> paths, int i) {
        for (String[] p : paths) {
            if (p.length - 1 <= i || !p[i].equals(paths.get(0)[i])) return false;
        }
        return true;
    }

    private static List<JsonObject> unwind(JsonObject o, String[] p, int i, int depth) {
        JsonElement child = i < depth ? o.get(p[i]) : null;
        List<JsonObject> out = new ArrayList<>();
        if (child != null && (child.isJsonArray() || child.isJsonObject())) {
            Iterable<JsonElement> items = child.isJsonArray() ? child.getAsJsonArray() : List.of(child);
            for (JsonElement item : items) {
                if (!item.isJsonObject()) continue;
                for (JsonObject sub : unwind(item.getAsJsonObject(), p, i + 1, depth)) {
                    JsonObject copy = o.deepCopy();
                    copy.add(p[i], sub);
                    out.add(copy);
                }
            }
            return out;
        }
        out.add(o);
        return out;
    }
}
