// Stands in for the data feed at a time when no match is live: a switch (for tests) that serves the feed from a copy of stubs/data without the live scorecards.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

public final class NoLiveMatches {

    private static Path copy;

    private NoLiveMatches() {}

    /**
     * With on, feed-a and feed-b answer from a copy of the data whose scorecard table holds only
     * finished matches, so the live summary is empty; off goes back to stubs/data.
     */
    public static synchronized void set(boolean on) {
        StandIns.start();
        Path data = on ? copy() : StandIns.dataDir();
        FeedServer feed = new FeedServer(new Tables(data));
        StandIns.register("feed-a.example", "/v1/yql", feed);
        StandIns.register("feed-b.example", "/v1/yql", feed);
    }

    private static Path copy() {
        if (copy != null) return copy;
        try {
            Path dir = Files.createTempDirectory("standin-nolive");
            Path feed = Files.createDirectories(dir.resolve("feed"));
            try (Stream<Path> files = Files.list(StandIns.dataDir().resolve("feed"))) {
                for (Path f : (Iterable<Path>) files::iterator) {
                    if (!f.getFileName().toString().equals("scorecard.json")) Files.copy(f, feed.resolve(f.getFileName()));
                }
            }
            JsonArray finished = new JsonArray();
            try (Reader in = Files.newBufferedReader(StandIns.dataDir().resolve("feed/scorecard.json"), StandardCharsets.UTF_8)) {
                for (JsonElement r : JsonParser.parseReader(in).getAsJsonArray()) {
                    if (!Tables.values(r, "past_ings.s.stay_live").contains("yes")) finished.add(r);
                }
            }
            Files.writeString(feed.resolve("scorecard.json"), finished.toString());
            copy = dir;
            return dir;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
