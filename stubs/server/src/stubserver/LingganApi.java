package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The servers only the linggan screens call (on vic.i.ringtones.example, path /linggan/): the
 * red-packet settings the home screen fetches (data/linggan/red.json), the music search of the music
 * screen (names and singers of data/linggan/music.json holding the keyword) and the music files.
 */
public final class LingganApi {
    private static final File DIR = new File(StubServer.DATA, "linggan");

    private LingganApi() {
    }

    public static void register() {
        StubServer.route("/linggan/RedConfig",
                ex -> StubServer.sendFile(ex, new File(DIR, "red.json"), "application/json; charset=utf-8"));
        StubServer.route("/linggan/MusicSearch", LingganApi::musicSearch);
        StubServer.route("/linggan/music/", ex -> StubServer.sendFile(ex,
                new File(DIR, "music/" + new File(ex.getRequestURI().getPath()).getName()), "audio/x-wav"));
    }

    private static void musicSearch(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String keyword = query == null || !query.startsWith("k=") ? ""
                : URLDecoder.decode(query.substring(2), StandardCharsets.UTF_8.name()).toLowerCase();
        JsonArray found = new JsonArray();
        try (Reader in = Files.newBufferedReader(new File(DIR, "music.json").toPath())) {
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonArray()) {
                JsonObject m = e.getAsJsonObject();
                if (keyword.length() > 0 && (m.get("b").getAsString().toLowerCase().contains(keyword)
                        || m.get("c").getAsString().toLowerCase().contains(keyword))) {
                    found.add(m);
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("r", 1);
        reply.add("d", found);
        StubServer.sendJson(ex, reply.toString());
    }
}
