package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The ringtone server's calls of the music, message and pay screens (MusicManager, MovieManager,
 * MessageCounter, the pay loaders): the music categories paged, a user's message counts and lists
 * (AppMessageTwo's pages) and the store's items, answered from data/screens3/music.json; the
 * pictures and videos it names are RingApi's media.
 */
public final class MusicApi {
    private static final File DATA = new File(StubServer.DATA, "screens3/music.json");
    private static final String MEDIA_URL = "http://vic.i.ringtones.example/ring/";
    private static JsonObject data;

    private MusicApi() {
    }

    public static void register() {
        StubServer.route("/GetMusicList", ex -> {
            JsonArray list = new JsonArray();
            for (JsonElement category : data().getAsJsonArray("categories")) {
                list.add(category(category.getAsJsonObject(), 1, data().get("pageSize").getAsInt()));
            }
            reply(ex, list);
        });
        StubServer.route("/GetMusicCategory_", ex -> {
            String[] args = ex.getRequestURI().getPath().split("_");
            for (JsonElement category : data().getAsJsonArray("categories")) {
                if (category.getAsJsonObject().get("a").getAsString().equals(args[1])) {
                    reply(ex, category(category.getAsJsonObject(), Integer.parseInt(args[2]), Integer.parseInt(args[3])));
                    return;
                }
            }
            StubServer.sendResult(ex, 0, "", null);
        });
        StubServer.route("/interface/GetMessageCount", ex -> {
            int user = JsonParser.parseString(new String(StubServer.body(ex), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("a").getAsInt();
            int[] counts = new int[4];
            for (JsonObject message : messagesTo(user)) {
                counts[message.get("a").getAsInt()]++;
            }
            JsonObject d = new JsonObject();
            d.addProperty("a", counts[1]);
            d.addProperty("b", counts[2]);
            d.addProperty("c", counts[3]);
            reply(ex, d);
        });
        StubServer.route("/GetPayItems_", ex -> {
            String type = ex.getRequestURI().getPath().substring("/GetPayItems_".length());
            JsonElement items = data().getAsJsonObject("pay").get(type);
            if (items == null) {
                StubServer.sendResult(ex, 0, "", null);
            } else {
                reply(ex, items);
            }
        });
    }

    private static synchronized JsonObject data() throws IOException {
        if (data == null) {
            data = StubServer.json(DATA).getAsJsonObject();
        }
        return data;
    }

    /** The messages sent to the user or to everyone (b 0). */
    private static List<JsonObject> messagesTo(int user) throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement message : data().getAsJsonArray("messages")) {
            int to = message.getAsJsonObject().get("b").getAsInt();
            if (to == 0 || to == user) {
                list.add(message.getAsJsonObject());
            }
        }
        return list;
    }

    /** The message list of msg/list for a user of this server: [{a text, c video id, 0 for none}] of the type. */
    static JsonArray messages(int user, int type) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonObject message : messagesTo(user)) {
            if (message.get("a").getAsInt() == type) {
                JsonObject item = new JsonObject();
                item.add("a", message.get("c"));
                item.addProperty("c", message.has("d") ? message.get("d").getAsInt() : 0);
                list.add(item);
            }
        }
        return list;
    }

    /** {a id, b title, c [{a id, b name, c cover URL, d video URL}]} with page (from 1) of size videos. */
    private static JsonObject category(JsonObject source, int page, int size) {
        JsonArray videos = new JsonArray();
        JsonArray all = source.getAsJsonArray("c");
        for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) {
            JsonObject v = all.get(i).getAsJsonObject();
            JsonObject video = new JsonObject();
            video.add("a", v.get("a"));
            video.add("b", v.get("b"));
            String media = MEDIA_URL + v.get("w").getAsString() + "-" + v.get("a").getAsString();
            video.addProperty("c", media + ".png");
            video.addProperty("d", media + ".mp4");
            videos.add(video);
        }
        JsonObject category = new JsonObject();
        category.add("a", source.get("a"));
        category.add("b", source.get("b"));
        category.add("c", videos);
        return category;
    }

    private static void reply(HttpExchange ex, JsonElement d) throws IOException {
        StubServer.sendResult(ex, 1, "", d);
    }
}
