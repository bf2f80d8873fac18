package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The servers only the linggan screens call (on vic.i.ringtones.example, path /linggan/): the
 * red-packet settings the home screen fetches (data/linggan/red.json), the music search of the music
 * screen (names and singers of data/linggan/music.json holding the keyword) and the music files.
 * <p>
 * Accounts, profiles, follows and red-packet records: the SMS code (POST "/" as
 * HttpReceiver.validate1/validate2 send it; the code goes to the phone's inbox
 * target/stub-store/linggan/sms/PHONE.txt), the phone login (/interface/RealLogin), VIP and
 * third-party logins, profile load and save, follow, fans and follows lists, the red-packet records,
 * the carrier order report (billing: never paid), the red-packet and VIP pages, and the uploaded head and
 * background pictures. It answers from data/linggan/users.json and keeps the users, follows and
 * edits it is sent in memory. Replies are {"r": 1 ok / 0 refused, "e": reason, "d": data}.
 */
public final class LingganApi {
    private static final File DIR = new File(StubServer.DATA, "linggan");
    private static final File STORE = new File(StubServer.STORE, "linggan");
    /** Where RingApi keeps the block uploads (HeadIconUpload, UserBgUpload). */
    private static final File UPLOADS = new File(StubServer.STORE, "core/uploads");
    private static final String IMG_URL = "http://vic.i.ringtones.example/linggan/img/";
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The last code sent to each phone. */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static JsonObject data;

    private LingganApi() {
    }

    public static void register() {
        StubServer.route("/linggan/RedConfig",
                ex -> StubServer.sendFile(ex, new File(DIR, "red.json"), "application/json; charset=utf-8"));
        StubServer.route("/linggan/MusicSearch", LingganApi::musicSearch);
        StubServer.route("/linggan/music/", ex -> StubServer.sendFile(ex,
                new File(DIR, "music/" + new File(ex.getRequestURI().getPath()).getName()), "audio/x-wav"));

        // ---- accounts, profiles, follows and red packets (linggan part 3) ----
        StubServer.route("/", LingganApi::smsCode);
        StubServer.route("/interface/RealLogin", ex -> {
            JsonObject body = body(ex);
            String phone = string(body, "a");
            if (!codeMatches(phone, string(body, "b"))) {
                send(ex, 0, "验证码错误", null);
                return;
            }
            CODES.remove(phone);
            JsonObject user = find("phone", phone);
            if (user == null) {
                user = create(string(body, "e").isEmpty() ? "铃友" + phone.substring(phone.length() - 4) : string(body, "e"));
                user.addProperty("phone", phone);
            }
            JsonObject session = new JsonObject();
            session.addProperty("a", Integer.parseInt(user.get("a").getAsString().substring(3)));
            session.addProperty("b", UUID.randomUUID().toString());
            send(ex, 1, "", session);
        });
        StubServer.route("/linggan/UserInfo", ex -> {
            JsonObject body = body(ex);
            JsonObject user = user(string(body, "a"));
            if (user == null) {
                send(ex, 0, "没有这个用户", null);
            } else {
                send(ex, 1, "", shown(user, string(body, "b")));
            }
        });
        StubServer.route("/linggan/UserSave", LingganApi::save);
        StubServer.route("/linggan/Follow", LingganApi::follow);
        StubServer.route("/linggan/FollowList", ex -> {
            JsonObject body = body(ex);
            String id = string(body, "a");
            boolean fans = "1".equals(string(body, "b"));
            JsonArray users = new JsonArray();
            synchronized (LingganApi.class) {
                for (JsonElement f : data().getAsJsonArray("follows")) {
                    JsonArray pair = f.getAsJsonArray();
                    if (pair.get(fans ? 1 : 0).getAsString().equals(id)) {
                        users.add(shown(user(pair.get(fans ? 0 : 1).getAsString()), id));
                    }
                }
            }
            send(ex, user(id) == null ? 0 : 1, "", users);
        });
        StubServer.route("/linggan/VipLogin", ex -> {
            JsonObject body = body(ex);
            JsonObject user = find("vipName", string(body, "a"));
            if (user == null || string(body, "b").isEmpty() || !string(body, "b").equals(string(user, "password"))) {
                send(ex, 0, "用户名或密码错误", null);
            } else {
                send(ex, 1, "", shown(user, ""));
            }
        });
        StubServer.route("/linggan/ThirdLogin", ex -> {
            JsonObject body = body(ex);
            String platform = string(body, "a");
            String uid = string(body, "b");
            if (!platform.matches("qq|weixin|sina") || uid.isEmpty()) {
                send(ex, 0, "授权失败", null);
                return;
            }
            JsonObject user;
            synchronized (LingganApi.class) {
                user = find(platform, uid);
                if (user == null) {
                    user = create(string(body, "c").isEmpty() ? "铃友" : string(body, "c"));
                    user.addProperty(platform, uid);
                    user.addProperty("c", string(body, "d"));
                    user.addProperty("e", "女".equals(string(body, "e")) ? "0" : "1");
                }
            }
            send(ex, 1, "", shown(user, ""));
        });
        StubServer.route("/linggan/RedpacketRecord", ex -> {
            JsonObject body = body(ex);
            JsonObject records = data().getAsJsonObject("redpackets").getAsJsonObject(string(body, "a"));
            String kind = "1".equals(string(body, "b")) ? "got" : "present";
            send(ex, 1, "", records == null ? new JsonArray() : records.getAsJsonArray(kind));
        });
        StubServer.route("/linggan/OrderReport", ex -> {
            // billing stand-in: the carrier's order system can't be had, so no order is ever paid
            store("orders.log", body(ex) + "\n");
            send(ex, 0, "未订购成功", null);
        });
        for (String page : new String[] {"redpacket.html", "vip.html"}) {
            StubServer.route("/linggan/" + page, ex -> StubServer.sendFile(ex, new File(DIR, page),
                    "text/html; charset=utf-8"));
        }
        StubServer.route("/linggan/img/", ex -> {
            String path = ex.getRequestURI().getPath();
            StubServer.sendFile(ex, new File(UPLOADS, new File(path).getName()), "image/jpeg");
        });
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

    // ---- the SMS code, as validate1 ({a: phone}) and validate2 ({a: phone, b: code}) post it to "/" ----

    private static void smsCode(HttpExchange ex) throws IOException {
        if (!ex.getRequestURI().getPath().equals("/") || !"POST".equals(ex.getRequestMethod())) {
            StubServer.send(ex, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject body = body(ex);
        String phone = string(body, "a");
        if (body.has("b")) {
            send(ex, codeMatches(phone, string(body, "b")) ? 1 : 0, "", null);
            return;
        }
        if (!phone.matches("1[0-9]{10}")) {
            send(ex, 0, "手机号码错误", null);
            return;
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(phone, code);
        store("sms/" + phone + ".txt", code);
        send(ex, 1, "", null);
    }

    private static boolean codeMatches(String phone, String code) {
        return !code.isEmpty() && code.equals(CODES.get(phone));
    }

    // ---- profiles and follows ----

    /** {a id, b nickname, c gender, d birthday, e contact, f uploaded head picture's name (optional)}. */
    private static void save(HttpExchange ex) throws IOException {
        JsonObject body = body(ex);
        JsonObject user = user(string(body, "a"));
        String nickname = string(body, "b").trim();
        if (user == null || nickname.isEmpty() || nickname.length() > 11) {
            send(ex, 0, user == null ? "没有这个用户" : "昵称不能为空或超过11个字", null);
            return;
        }
        String head = new File(string(body, "f")).getName();
        if (!head.isEmpty() && !new File(UPLOADS, head).isFile()) {
            send(ex, 0, "头像未上传", null);
            return;
        }
        synchronized (LingganApi.class) {
            user.addProperty("b", nickname);
            user.addProperty("e", string(body, "c"));
            user.addProperty("f", string(body, "d"));
            user.addProperty("k", string(body, "e"));
            if (!head.isEmpty()) {
                user.addProperty("c", IMG_URL + head);
            }
        }
        send(ex, 1, "", shown(user, ""));
    }

    /** {a follower, b followed}: follows or, when already following, stops; d.a tells which. */
    private static void follow(HttpExchange ex) throws IOException {
        JsonObject body = body(ex);
        String me = string(body, "a");
        String other = string(body, "b");
        if (user(me) == null || user(other) == null || me.equals(other)) {
            send(ex, 0, "不能关注", null);
            return;
        }
        JsonObject state = new JsonObject();
        synchronized (LingganApi.class) {
            JsonArray follows = data().getAsJsonArray("follows");
            JsonArray pair = new JsonArray();
            pair.add(me);
            pair.add(other);
            boolean following = !follows.remove(pair);
            if (following) {
                follows.add(pair);
            }
            state.addProperty("a", following ? 1 : 0);
        }
        send(ex, 1, "", state);
    }

    /** The user as sent: no sign-in data, and h = the fans other than the viewer. */
    private static synchronized JsonObject shown(JsonObject user, String viewer) throws IOException {
        JsonObject shown = new JsonObject();
        for (String key : new String[] {"a", "b", "c", "d", "e", "f", "g", "i", "j", "k"}) {
            shown.add(key, user.has(key) ? user.get(key) : new JsonPrimitive(""));
        }
        int fans = 0;
        for (JsonElement f : data().getAsJsonArray("follows")) {
            JsonArray pair = f.getAsJsonArray();
            if (pair.get(1).getAsString().equals(string(user, "a")) && !pair.get(0).getAsString().equals(viewer)) {
                fans++;
            }
        }
        shown.addProperty("h", fans);
        return shown;
    }

    /** The user of this id, or of its number ("82" for LG_00000082, as the phone login answers it). */
    private static JsonObject user(String id) throws IOException {
        if (id.matches("[0-9]+")) {
            id = String.format("LG_%08d", Integer.parseInt(id));
        }
        return find("a", id);
    }

    private static synchronized JsonObject find(String key, String value) throws IOException {
        for (JsonElement e : data().getAsJsonArray("users")) {
            if (!value.isEmpty() && value.equals(string(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static synchronized JsonObject create(String nickname) throws IOException {
        int id = data().get("nextId").getAsInt();
        data().addProperty("nextId", id + 1);
        JsonObject user = new JsonObject();
        user.addProperty("a", String.format("LG_%08d", id));
        user.addProperty("b", nickname);
        user.addProperty("e", "1");
        user.addProperty("i", 0);
        user.addProperty("j", 0);
        data().getAsJsonArray("users").add(user);
        return user;
    }

    private static synchronized JsonObject data() throws IOException {
        if (data == null) {
            try (FileReader in = new FileReader(new File(DIR, "users.json"), StandardCharsets.UTF_8)) {
                data = JsonParser.parseReader(in).getAsJsonObject();
            }
        }
        return data;
    }

    // ---- requests and replies ----

    private static JsonObject body(HttpExchange ex) throws IOException {
        try {
            return JsonParser.parseString(new String(StubServer.body(ex), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String string(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    private static void send(HttpExchange ex, int r, String e, JsonElement data) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("r", r);
        reply.addProperty("e", e);
        if (data != null) {
            reply.add("d", data);
        }
        StubServer.sendJson(ex, reply.toString());
    }

    private static void store(String name, String text) throws IOException {
        File file = new File(STORE, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
                name.endsWith(".log") ? StandardOpenOption.APPEND
                        : StandardOpenOption.TRUNCATE_EXISTING);
    }
}
