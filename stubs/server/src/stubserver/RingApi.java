package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ringtone servers of the core area (com.zenvivel.i.HttpReceiver, UploadFile, DownloadFile):
 * the catalog GETs on port 80, the /interface POSTs, the user upload and the block uploads on port
 * 8080, and the videos, pictures, update package and phone_head.zip it serves with ranges. It answers
 * from data/core/catalog.json and data/core/media, adds to each video the counts the app reports
 * (downloads, praises, shares, previews) and the searches it is sent, and stores logins, stats and
 * uploads under target/stub-store/core.
 */
public final class RingApi {
    private static final File DIR = new File(StubServer.DATA, "core");
    private static final File STORE = new File(StubServer.STORE, "core");
    private static final String MEDIA_URL = "http://vic.i.ringtones.example/ring/";
    /** Reported counts per "key:videoId", key being the reply key the count adds to. */
    private static final Map<String, Integer> COUNTS = new ConcurrentHashMap<>();
    private static final Map<String, Integer> SEARCHES = new ConcurrentHashMap<>();
    private static final Map<String, Integer> USERS = new ConcurrentHashMap<>();
    private static JsonObject catalog;

    private RingApi() {
    }

    public static void register() {
        StubServer.route("/GetSoftVersion_", ex -> reply(ex, version(false)));
        StubServer.route("/GetTypeInitV4", ex -> reply(ex, groups()));
        StubServer.route("/GetCategoryList", ex -> reply(ex, groups()));
        StubServer.route("/GetRecommend_", ex -> reply(ex, page(videos(0), arg(ex, 0), pageSize())));
        StubServer.route("/GetCategoryInfo_", ex -> reply(ex, page(videos(arg(ex, 0)), arg(ex, 1), arg(ex, 2))));
        StubServer.route("/GetNewDataV2_", ex -> reply(ex, page(newest(videos(arg(ex, 0))), 1, pageSize())));
        StubServer.route("/GetTopSing", ex -> reply(ex, page(mostDownloaded(), 1, 10)));
        StubServer.route("/GetNewSing", ex -> reply(ex, newIds()));
        StubServer.route("/GetSpecialIndex", ex -> reply(ex, specials("specials")));
        StubServer.route("/GetSpecialTopic", ex -> reply(ex, specials("topics")));
        StubServer.route("/GetHotSearch", ex -> reply(ex, hotSearch(Integer.MAX_VALUE)));
        StubServer.route("/GetInitList", ex -> reply(ex, catalog().get("filters")));
        StubServer.route("/interface/", RingApi::call);
        StubServer.route("/UserUpload", ex -> {
            JsonObject body = body(ex);
            store("uploads/" + name(body, "e") + ".json", body.toString(), false);
            reply(ex, null);
        });
        for (String path : new String[] {"/FileUpload", "/HeadIconUpload", "/UserBgUpload"}) {
            StubServer.route(path, RingApi::block);
        }
        StubServer.route("/ring/", RingApi::media);
        StubServer.route("/r/img/data/", RingApi::media);
    }

    private static synchronized JsonObject catalog() throws IOException {
        if (catalog == null) {
            catalog = StubServer.json(new File(DIR, "catalog.json")).getAsJsonObject();
        }
        return catalog;
    }

    // ---- the /interface calls: searches, logins, the install and the counts ----

    private static void call(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/interface/".length());
        if (name.equals("GetSoftVersion")) {
            reply(ex, version(true));
            return;
        }
        JsonObject body = body(ex);
        if (body == null) {
            send(ex, 0, "bad request", null);
            return;
        }
        switch (name) {
            case "GetSearchDownloadByKey":
                reply(ex, byKey(string(body, "a")));
                break;
            case "GetSearchDownloadByLike":
                reply(ex, page(alike(num(body, "a")), 1, num(body, "b")));
                break;
            case "GetSearchDownload":
                reply(ex, page(filtered(num(body, "c"), num(body, "d"), num(body, "e"), num(body, "f")),
                        num(body, "a"), num(body, "b")));
                break;
            case "GetHotSearch":
                reply(ex, hotSearch(num(body, "a")));
                break;
            case "VideoInfo":
                JsonObject video = video(Integer.parseInt(string(body, "a")));
                if (video == null) {
                    send(ex, 0, "no such video", null);
                } else {
                    reply(ex, video);
                }
                break;
            case "AnonyLogin":
                reply(ex, login(string(body, "a")));
                break;
            default:
                if (!name.equals("Install") && !name.startsWith("count/")) {
                    send(ex, 0, "no such call", null);
                    return;
                }
                count(name, body);
                store("calls/" + name.replace('/', '_') + ".log", body + "\n", true);
                reply(ex, null);
        }
    }

    /** Adds a reported download, praise, share, preview or search to what the catalog answers. */
    private static void count(String name, JsonObject body) {
        String key = name.equals("count/CountSingDownload") ? "s" : name.equals("count/CountPraise") ? "p"
                : name.equals("count/CountShare") ? "t" : name.equals("count/CountSingPreview") ? "r" : null;
        if (key != null) {
            COUNTS.merge(key + ":" + num(body, "a"), 1, Integer::sum);
        }
        if (name.equals("count/CountSearchByHot")) {
            SEARCHES.merge(string(body, "a"), 1, Integer::sum);
        }
    }

    /** The device's user id (a new one for a new device) with a fresh session key. */
    private static JsonObject login(String device) {
        int userId = USERS.computeIfAbsent(device, d -> 10000 + USERS.size() + 1);
        store("users.log", userId + "," + device + "\n", true);
        JsonObject data = new JsonObject();
        data.addProperty("a", userId);
        data.addProperty("b", UUID.randomUUID().toString());
        return data;
    }

    // ---- uploads ----

    /**
     * One block of a block upload: the raw bytes go to block number File-Block times File-Buffer of
     * the stored file File-Name; "finish" once the file holds File-Size bytes.
     */
    private static void block(HttpExchange ex) throws IOException {
        String fileName = new File(header(ex, "File-Name")).getName();
        long size = Long.parseLong(header(ex, "File-Size"));
        long offset = Long.parseLong(header(ex, "File-Block")) * Long.parseLong(header(ex, "File-Buffer"));
        byte[] data = StubServer.body(ex);
        File file = new File(STORE, "uploads/" + fileName);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.seek(offset);
            out.write(data);
        }
        String answer = file.length() >= size ? "finish" : "ok";
        StubServer.send(ex, 200, "text/plain", answer.getBytes(StandardCharsets.UTF_8));
    }

    /** A media file: "name-<id>.ext" is the catalog's media "name.ext"; ranges are served. */
    private static void media(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("-[0-9.]+(\\.[a-z0-9]+)$", "$1");
        String type = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".png") ? "image/png"
                : "application/octet-stream";
        StubServer.sendFile(ex, new File(DIR, "media/" + name), type);
    }

    // ---- the catalog ----

    /** The videos of a type (0 = all) in catalog order, completed with their media and counts. */
    private static List<JsonObject> videos(int type) throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : catalog().getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            if (type == 0 || contains(v.getAsJsonArray("g"), type)) {
                list.add(complete(v));
            }
        }
        return list;
    }

    static JsonObject video(int id) throws IOException {
        for (JsonObject v : videos(0)) {
            if (v.get("a").getAsInt() == id) {
                return v;
            }
        }
        return null;
    }

    private static JsonObject complete(JsonObject source) throws IOException {
        JsonObject v = source.deepCopy();
        int id = v.get("a").getAsInt();
        String media = v.get("w").getAsString();
        long size = new File(DIR, "media/" + media + ".mp4").length();
        v.addProperty("e", MEDIA_URL + "img/" + media + "-" + id + ".png");
        v.addProperty("n", MEDIA_URL + "video/" + media + "-" + id + ".mp4");
        v.addProperty("o", MEDIA_URL + "preview/" + media + "-" + id + ".mp4");
        v.addProperty("q", size);
        v.addProperty("l", String.format("%.2fM", size / 1048576.0));
        v.add("g", titled(v.getAsJsonArray("g"), "types"));
        v.add("h", titled(v.getAsJsonArray("h"), "likes"));
        for (String key : new String[] {"p", "r", "s", "t"}) {
            v.addProperty(key, v.get(key).getAsInt() + COUNTS.getOrDefault(key + ":" + id, 0));
        }
        return v;
    }

    /** Ids made into {a: id, b: title} from the catalog's table of that name. */
    private static JsonArray titled(JsonArray ids, String table) throws IOException {
        JsonArray items = new JsonArray();
        for (JsonElement item : catalog().getAsJsonArray(table)) {
            if (contains(ids, item.getAsJsonObject().get("a").getAsInt())) {
                items.add(item);
            }
        }
        return items;
    }

    private static JsonArray groups() throws IOException {
        JsonArray groups = new JsonArray();
        for (JsonElement e : catalog().getAsJsonArray("types")) {
            JsonObject group = e.getAsJsonObject().deepCopy();
            group.add("c", page(videos(group.get("a").getAsInt()), 1, pageSize()));
            groups.add(group);
        }
        return groups;
    }

    private static JsonArray specials(String table) throws IOException {
        JsonArray specials = new JsonArray();
        for (JsonElement e : catalog().getAsJsonArray(table)) {
            JsonObject special = e.getAsJsonObject().deepCopy();
            JsonArray songs = new JsonArray();
            for (JsonElement id : special.remove("songs").getAsJsonArray()) {
                songs.add(video(id.getAsInt()));
            }
            special.addProperty("c", MEDIA_URL + "img/" + special.remove("w").getAsString() + "-"
                    + special.get("a").getAsInt() + ".png");
            special.add("e", songs);
            specials.add(special);
        }
        return specials;
    }

    private static List<JsonObject> byKey(String key) throws IOException {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject v : videos(0)) {
            for (String field : new String[] {"b", "c", "k"}) {
                if (!key.isEmpty() && v.get(field).getAsString().contains(key)) {
                    found.add(v);
                    break;
                }
            }
        }
        SEARCHES.merge(key, 1, Integer::sum);
        return found;
    }

    /** Other videos that share a like with the given one. */
    private static List<JsonObject> alike(int id) throws IOException {
        JsonObject video = video(id);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject v : videos(0)) {
            if (video == null || v.get("a").getAsInt() == id) {
                continue;
            }
            for (JsonElement like : v.getAsJsonArray("h")) {
                if (video.getAsJsonArray("h").contains(like)) {
                    found.add(v);
                    break;
                }
            }
        }
        return found;
    }

    /** Type, singer class (i), area (x) and year (j); 0 leaves a filter out. */
    private static List<JsonObject> filtered(int type, int singer, int area, int year) throws IOException {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject v : videos(type)) {
            if ((singer == 0 || v.get("i").getAsInt() == singer) && (area == 0 || v.get("x").getAsInt() == area)
                    && (year == 0 || v.get("j").getAsInt() == year)) {
                found.add(v);
            }
        }
        return found;
    }

    private static List<JsonObject> newest(List<JsonObject> videos) {
        videos.sort(Comparator.comparingInt((JsonObject v) -> v.get("a").getAsInt()).reversed());
        return videos;
    }

    private static List<JsonObject> mostDownloaded() throws IOException {
        List<JsonObject> videos = videos(0);
        videos.sort(Comparator.comparingInt((JsonObject v) -> v.get("s").getAsInt()).reversed());
        return videos;
    }

    private static JsonArray newIds() throws IOException {
        JsonArray ids = new JsonArray();
        for (JsonElement v : page(newest(videos(0)), 1, catalog().get("newCount").getAsInt())) {
            JsonObject id = new JsonObject();
            id.add("a", v.getAsJsonObject().get("a"));
            ids.add(id);
        }
        return ids;
    }

    /** The catalog's hot words and the keys searched most, most searched first. */
    private static JsonArray hotSearch(int max) throws IOException {
        List<String> words = new ArrayList<>(SEARCHES.keySet());
        for (JsonElement word : catalog().getAsJsonArray("hot")) {
            if (!words.contains(word.getAsString())) {
                words.add(word.getAsString());
            }
        }
        words.removeIf(String::isEmpty);
        words.sort(Comparator.comparingInt((String w) -> SEARCHES.getOrDefault(w, 0)).reversed());
        JsonArray hot = new JsonArray();
        for (int i = 0; i < words.size() && i < max; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("a", i + 1);
            item.addProperty("b", words.get(i));
            hot.add(item);
        }
        return hot;
    }

    /** The new version: {a version, b its notes, c time, d package URL}; the /interface form has the version as b. */
    private static JsonObject version(boolean interfaceForm) throws IOException {
        JsonObject source = catalog().getAsJsonObject("version");
        JsonObject data = new JsonObject();
        data.add("a", source.get("a"));
        data.add("b", source.get(interfaceForm ? "a" : "b"));
        data.add("c", source.get("c"));
        data.addProperty("d", MEDIA_URL + "apk/" + source.get("apk").getAsString());
        return data;
    }

    /** Page page (from 1) of size videos. */
    private static JsonArray page(List<JsonObject> videos, int page, int size) {
        JsonArray items = new JsonArray();
        for (int i = Math.max(page - 1, 0) * size; i < videos.size() && i < Math.max(page, 1) * size; i++) {
            items.add(videos.get(i));
        }
        return items;
    }

    private static int pageSize() throws IOException {
        return catalog().get("pageSize").getAsInt();
    }

    // ---- requests and replies ----

    /** The n-th "_"-separated number after the call's name, e.g. 3 of "/GetCategoryInfo_2_3_6" for n = 1. */
    private static int arg(HttpExchange ex, int n) {
        String[] parts = ex.getRequestURI().getPath().split("_");
        return n + 1 < parts.length ? Integer.parseInt(parts[n + 1]) : 0;
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        try {
            return JsonParser.parseString(new String(StubServer.body(ex), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String header(HttpExchange ex, String name) {
        String value = ex.getRequestHeaders().getFirst(name);
        if (value == null) {
            throw new IllegalArgumentException("missing header " + name);
        }
        return value;
    }

    private static String string(JsonObject body, String key) {
        return body.has(key) ? body.get(key).getAsString() : "";
    }

    private static int num(JsonObject body, String key) {
        return body.has(key) ? body.get(key).getAsInt() : 0;
    }

    private static String name(JsonObject body, String key) {
        return new File(string(body, key)).getName();
    }

    private static boolean contains(JsonArray array, int value) {
        for (JsonElement e : array) {
            if ((e.isJsonObject() ? e.getAsJsonObject().get("a") : e).getAsInt() == value) {
                return true;
            }
        }
        return false;
    }

    private static void reply(HttpExchange ex, Object data) throws IOException {
        send(ex, 1, "", data);
    }

    /** Sends the answer; a list of the catalog's objects goes as an array. */
    private static void send(HttpExchange ex, int r, String e, Object data) throws IOException {
        if (data instanceof List) {
            JsonArray array = new JsonArray();
            for (Object item : (List<?>) data) {
                array.add((JsonElement) item);
            }
            data = array;
        }
        StubServer.sendResult(ex, r, e, (JsonElement) data);
    }

    private static void store(String name, String text, boolean append) {
        try {
            StubServer.write(new File(STORE, name), text, append);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
