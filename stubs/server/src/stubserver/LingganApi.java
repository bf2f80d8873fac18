package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The servers only the linggan screens call (on vic.i.ringtones.example, path /linggan/): the
 * red-packet settings the home screen fetches (data/linggan/red.json), the music search of the music
 * screen (names and singers of data/linggan/music.json holding the keyword) and the music files;
 * the feed's comments, likes, messages and hot words (data/linggan/feed.json, below).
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
        // ---- the feed: comments, likes, messages and hot words (linggan part 2) ----
        StubServer.route("/linggan/video/", LingganApi::video);
        StubServer.route("/linggan/comment/", LingganApi::comment);
        StubServer.route("/linggan/msg/list", LingganApi::messages);
        StubServer.route("/linggan/search/hot", LingganApi::hot);
        // ---- accounts, profiles, follows and red packets (linggan part 3) ----
        StubServer.route("/", LingganApi::smsCode);
        StubServer.route("/interface/RealLogin", ex -> {
            JsonObject body = body(ex);
            String phone = string(body, "a");
            if (!codeMatches(phone, string(body, "b"))) {
                StubServer.sendResult(ex, 0, "验证码错误", null);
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
            StubServer.sendResult(ex, 1, "", session);
        });
        StubServer.route("/linggan/UserInfo", ex -> {
            JsonObject body = body(ex);
            JsonObject user = user(string(body, "a"));
            if (user == null) {
                StubServer.sendResult(ex, 0, "没有这个用户", null);
            } else {
                StubServer.sendResult(ex, 1, "", shown(user, string(body, "b")));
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
            StubServer.sendResult(ex, user(id) == null ? 0 : 1, "", users);
        });
        StubServer.route("/linggan/VipLogin", ex -> {
            JsonObject body = body(ex);
            JsonObject user = find("vipName", string(body, "a"));
            if (user == null || string(body, "b").isEmpty() || !string(body, "b").equals(string(user, "password"))) {
                StubServer.sendResult(ex, 0, "用户名或密码错误", null);
            } else {
                StubServer.sendResult(ex, 1, "", shown(user, ""));
            }
        });
        StubServer.route("/linggan/ThirdLogin", ex -> {
            JsonObject body = body(ex);
            String platform = string(body, "a");
            String uid = string(body, "b");
            if (!platform.matches("qq|weixin|sina") || uid.isEmpty()) {
                StubServer.sendResult(ex, 0, "授权失败", null);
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
            StubServer.sendResult(ex, 1, "", shown(user, ""));
        });
        StubServer.route("/linggan/RedpacketRecord", ex -> {
            JsonObject body = body(ex);
            JsonObject records = data().getAsJsonObject("redpackets").getAsJsonObject(string(body, "a"));
            String kind = "1".equals(string(body, "b")) ? "got" : "present";
            StubServer.sendResult(ex, 1, "", records == null ? new JsonArray() : records.getAsJsonArray(kind));
        });
        StubServer.route("/linggan/OrderReport", ex -> {
            // billing stand-in: the carrier's order system can't be had, so no order is ever paid
            store("orders.log", body(ex) + "\n");
            StubServer.sendResult(ex, 0, "未订购成功", null);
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
        for (JsonElement e : StubServer.json(new File(DIR, "music.json")).getAsJsonArray()) {
            JsonObject m = e.getAsJsonObject();
            if (keyword.length() > 0 && (m.get("b").getAsString().toLowerCase().contains(keyword)
                    || m.get("c").getAsString().toLowerCase().contains(keyword))) {
                found.add(m);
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
            StubServer.sendResult(ex, codeMatches(phone, string(body, "b")) ? 1 : 0, "", null);
            return;
        }
        if (!phone.matches("1[0-9]{10}")) {
            StubServer.sendResult(ex, 0, "手机号码错误", null);
            return;
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(phone, code);
        store("sms/" + phone + ".txt", code);
        StubServer.sendResult(ex, 1, "", null);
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
            StubServer.sendResult(ex, 0, user == null ? "没有这个用户" : "昵称不能为空或超过11个字",
                    null);
            return;
        }
        String head = new File(string(body, "f")).getName();
        if (!head.isEmpty() && !new File(UPLOADS, head).isFile()) {
            StubServer.sendResult(ex, 0, "头像未上传", null);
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
        StubServer.sendResult(ex, 1, "", shown(user, ""));
    }

    /** {a follower, b followed}: follows or, when already following, stops; d.a tells which. */
    private static void follow(HttpExchange ex) throws IOException {
        JsonObject body = body(ex);
        String me = string(body, "a");
        String other = string(body, "b");
        if (user(me) == null || user(other) == null || me.equals(other)) {
            StubServer.sendResult(ex, 0, "不能关注", null);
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
        StubServer.sendResult(ex, 1, "", state);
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
            data = StubServer.json(new File(DIR, "users.json")).getAsJsonObject();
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

    private static void store(String name, String text) throws IOException {
        StubServer.write(new File(STORE, name), text, name.endsWith(".log"));
    }

    // ---- the feed (linggan part 2): answers from data/linggan/feed.json, keeps what it is sent ----

    private static JsonObject feed;

    private static synchronized JsonObject feed() throws IOException {
        if (feed == null) {
            feed = StubServer.json(new File(DIR, "feed.json")).getAsJsonObject();
        }
        return feed;
    }

    /** video/info {a video, b user}: likes, whether the user liked it, its author (as the catalogue names it); video/praise likes it once. */
    private static void video(HttpExchange ex) throws IOException {
        JsonObject body = body(ex);
        String video = string(body, "a");
        String me = string(body, "b");
        synchronized (LingganApi.class) {
            JsonObject praises = feed().getAsJsonObject("praises");
            if (!praises.has(video)) {
                praises.add(video, new JsonArray());
            }
            JsonArray likers = praises.getAsJsonArray(video);
            if (ex.getRequestURI().getPath().endsWith("/praise")) {
                if (me.isEmpty()) {
                    StubServer.sendResult(ex, 0, "未登录", null);
                    return;
                }
                if (!likers.contains(new JsonPrimitive(me))) {
                    likers.add(me);
                }
                StubServer.sendResult(ex, 1, "", new JsonPrimitive(likers.size()));
                return;
            }
            JsonObject info = new JsonObject();
            info.addProperty("a", likers.size());
            info.addProperty("b", likers.contains(new JsonPrimitive(me)) ? 1 : 0);
            JsonObject listed = RingApi.video(Integer.parseInt(video));
            if (listed != null && listed.has("u")) {
                info.add("c", listed.get("u"));
            }
            StubServer.sendResult(ex, 1, "", info);
        }
    }

    /** comment/list (page b of video a, 10 a page), send, reply, delete (own only) and praise. */
    private static void comment(HttpExchange ex) throws IOException {
        String call = ex.getRequestURI().getPath().substring("/linggan/comment/".length());
        JsonObject body = body(ex);
        synchronized (LingganApi.class) {
            JsonArray comments = feed().getAsJsonArray("comments");
            if (call.equals("list")) {
                int video = Integer.parseInt(string(body, "a"));
                if (feed().getAsJsonArray("closed").contains(new JsonPrimitive(video))) {
                    StubServer.sendResult(ex, -1, "评论已关闭", null);
                    return;
                }
                int page = body.has("b") ? body.get("b").getAsInt() : 0;
                JsonArray shown = new JsonArray();
                int n = 0;
                for (int i = comments.size() - 1; i >= 0; i--) {
                    JsonObject c = comments.get(i).getAsJsonObject();
                    if (c.get("v").getAsInt() == video && n++ >= page * 10 && shown.size() < 10) {
                        shown.add(shownComment(c));
                    }
                }
                JsonObject d = new JsonObject();
                d.addProperty("a", n);
                d.add("b", shown);
                StubServer.sendResult(ex, 1, "", d);
                return;
            }
            String user = string(body, "b");
            if (user(user) == null) {
                StubServer.sendResult(ex, 0, "未登录", null);
                return;
            }
            JsonObject target = null;
            for (JsonElement c : comments) {
                if (c.getAsJsonObject().get("a").getAsString().equals(string(body, "a"))) {
                    target = c.getAsJsonObject();
                }
            }
            if (call.equals("send")) {
                JsonObject c = new JsonObject();
                c.addProperty("v", Integer.parseInt(string(body, "a")));
                c.addProperty("a", "C" + nextFeedId());
                c.addProperty("u", user);
                c.addProperty("c", string(body, "c"));
                c.addProperty("d", 0);
                c.addProperty("g", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
                c.add("h", new JsonArray());
                comments.add(c);
                StubServer.sendResult(ex, 1, "", shownComment(c));
            } else if (target == null) {
                StubServer.sendResult(ex, 0, "没有这条评论", null);
            } else if (call.equals("reply")) {
                JsonObject r = new JsonObject();
                r.addProperty("a", "C" + nextFeedId());
                r.addProperty("u", user);
                r.addProperty("t", string(body, "c"));
                r.addProperty("c", string(body, "d"));
                r.addProperty("g", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
                target.getAsJsonArray("h").add(r);
                StubServer.sendResult(ex, 1, "", null);
            } else if (call.equals("delete")) {
                boolean own = target.get("u").getAsString().equals(user);
                if (own) {
                    comments.remove(target);
                }
                StubServer.sendResult(ex, own ? 1 : 0, own ? "" : "只能删除自己的评论", null);
            } else {
                target.addProperty("d", target.get("d").getAsInt() + 1);
                StubServer.sendResult(ex, 1, "", target.get("d"));
            }
        }
    }

    private static int nextFeedId() throws IOException {
        int id = feed().get("nextId").getAsInt();
        feed().addProperty("nextId", id + 1);
        return id;
    }

    /** A comment as the preview reads it: b the author, h the first reply, j the reply count. */
    private static JsonObject shownComment(JsonObject c) throws IOException {
        JsonObject shown = new JsonObject();
        shown.add("a", c.get("a"));
        shown.add("b", author(c.get("u").getAsString()));
        shown.add("c", c.get("c"));
        shown.add("d", c.get("d"));
        shown.addProperty("f", 1);
        shown.add("g", c.get("g"));
        shown.addProperty("i", 0);
        JsonArray replies = c.getAsJsonArray("h");
        shown.addProperty("j", replies.size());
        JsonArray h = new JsonArray();
        if (replies.size() > 0) {
            JsonObject r = replies.get(0).getAsJsonObject();
            JsonObject reply = new JsonObject();
            reply.add("a", r.get("a"));
            reply.add("b", author(r.get("u").getAsString()));
            reply.add("c", r.get("c"));
            reply.add("d", author(r.get("t").getAsString()));
            reply.addProperty("f", 1);
            reply.add("g", r.get("g"));
            reply.add("h", c.get("a"));
            reply.addProperty("i", 0);
            h.add(reply);
        }
        shown.add("h", h);
        return shown;
    }

    private static JsonObject author(String id) throws IOException {
        JsonObject user = user(id);
        JsonObject a = new JsonObject();
        a.addProperty("a", id);
        a.addProperty("b", user == null ? "" : string(user, "b"));
        a.addProperty("c", user == null ? 1 : Integer.parseInt(string(user, "e").isEmpty() ? "1" : string(user, "e")));
        a.addProperty("d", user == null ? "" : string(user, "c"));
        return a;
    }

    /**
     * msg/list {a user, b type}: that user's messages of the type, newest first; for a user of the
     * ringtone server (a number that names no linggan user), its messages of MusicApi.
     */
    private static void messages(HttpExchange ex) throws IOException {
        JsonObject body = body(ex);
        String to = string(body, "a");
        JsonObject d = new JsonObject();
        if (to.matches("[0-9]+") && user(to) == null) {
            d.add("b", MusicApi.messages(Integer.parseInt(to), Integer.parseInt(string(body, "b"))));
            StubServer.sendResult(ex, 1, "", d);
            return;
        }
        JsonArray list = new JsonArray();
        synchronized (LingganApi.class) {
            for (JsonElement m : feed().getAsJsonArray("messages")) {
                JsonObject msg = m.getAsJsonObject();
                if (string(msg, "to").equals(to) && string(msg, "type").equals(string(body, "b"))) {
                    list.add(msg);
                }
            }
        }
        d.add("b", list);
        StubServer.sendResult(ex, user(to) == null ? 0 : 1, "", d);
    }

    /** search/hot: the flagged keywords, the hot words and the popular users (a id, b nickname, c head). */
    private static void hot(HttpExchange ex) throws IOException {
        JsonObject hot = feed().getAsJsonObject("hot");
        JsonObject d = new JsonObject();
        d.add("a", hot.get("a"));
        d.add("b", hot.get("b"));
        JsonArray users = new JsonArray();
        for (JsonElement id : hot.getAsJsonArray("c")) {
            JsonObject user = user(id.getAsString());
            if (user != null) {
                users.add(author(id.getAsString()));
                users.get(users.size() - 1).getAsJsonObject().add("c", user.get("c"));
            }
        }
        d.add("c", users);
        StubServer.sendResult(ex, 1, "", d);
    }
}
