package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The toolbox SDK's server (toolbox.example, api.example, intl-api.example, staging.example:8200):
 * the app lists (toolSearch, diySearch), the configs (proConfig, customConfig), the config grids
 * (customGridSql, filtered by its "sql" condition), the notification's 5 apps (appConfigArray), the
 * splash and exit offers (glitter, outGlitter, only those not yet ended), the device register and
 * the statistics upload (bkwg: AES of gzip of JSON, stored under target/stub-store/toolbox), and the
 * APKs, icons and pictures those name. It answers from data/toolbox/toolbox.json and
 * data/toolbox/files.
 */
public final class ToolboxApi {
    private static final File DIR = new File(StubServer.DATA, "toolbox");
    private static final File STORE = new File(StubServer.STORE, "toolbox");
    /** The statistics key the SDK encrypts with (StatisticPolicyManager.cipherKey). */
    private static final String CIPHER_KEY = "YOUR_CIPHER_KEY";
    /** The download addresses built into the SDK (CacheData), served with the default APK. */
    private static final String[] BUILT_IN_APKS = {"/FlashLight_94_tzl.apk", "/apks/demand/calculators_20_tzl.apk",
        "/weather_16_tzl.apk", "/bd/newsarticle1", "/Flashlight_tzl.apk", "/Calculator_tzl.apk", "/clock_tzl.apk",
        "/own/toolbox-power"};
    private static JsonObject data;

    private ToolboxApi() {
    }

    public static void register() {
        StubServer.route("/service/toolSearch.do", ex -> list(ex, "toolSearch"));
        StubServer.route("/service/diySearch.do", ex -> list(ex, "diySearch"));
        StubServer.route("/service/appConfigArray.do", ex -> reply(ex, data().get("appConfigArray")));
        StubServer.route("/service/proConfig.do", ex -> config(ex, "proConfig"));
        StubServer.route("/service/customConfig.do", ex -> config(ex, "customConfig"));
        StubServer.route("/service/customGridSql.do", ToolboxApi::grid);
        StubServer.route("/service/game/glitter.do", ex -> glitter(ex, "glitter"));
        StubServer.route("/service/game/outGlitter.do", ex -> glitter(ex, "outGlitter"));
        StubServer.route("/service/register.do", ToolboxApi::registerDevice);
        StubServer.route("/bkwg", ToolboxApi::statistics);
        StubServer.route("/toolbox/files/", ex -> file(ex, ex.getRequestURI().getPath().substring(15)));
        for (String path : BUILT_IN_APKS) {
            StubServer.route(path, ex -> file(ex, "default.apk"));
        }
    }

    private static synchronized JsonObject data() throws IOException {
        if (data == null) {
            data = StubServer.json(new File(DIR, "toolbox.json")).getAsJsonObject();
        }
        return data;
    }

    /** An app list, less the asking app itself. */
    private static void list(HttpExchange ex, String name) throws IOException {
        String pkg = params(ex).get("pkg");
        JsonArray apps = new JsonArray();
        for (JsonElement app : data().getAsJsonArray(name)) {
            if (!app.getAsJsonObject().get("packageName").getAsString().equals(pkg)) {
                apps.add(app);
            }
        }
        reply(ex, apps);
    }

    /** {"data":{code: value}}, result 1 when there is no such config. */
    private static void config(HttpExchange ex, String table) throws IOException {
        String code = params(ex).get("code");
        JsonElement value = code == null ? null : data().getAsJsonObject(table).get(code);
        JsonObject found = new JsonObject();
        if (value != null) {
            found.add(code, value);
        }
        send(ex, value == null ? 1 : 0, found);
    }

    /** The rows of grid "code" that meet "sql" (path=value, path through objects and arrays), GET or POST. */
    private static void grid(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        JsonElement grid = p.get("code") == null ? null : data().getAsJsonObject("grids").get(p.get("code"));
        JsonArray rows = new JsonArray();
        if (grid != null) {
            String sql = p.get("sql");
            for (JsonElement row : grid.getAsJsonArray()) {
                int eq = sql == null ? -1 : sql.indexOf('=');
                if (eq < 0 || matches(row, sql.substring(0, eq).split("\\."), 0, sql.substring(eq + 1))) {
                    rows.add(row);
                }
            }
        }
        send(ex, grid == null ? 1 : 0, rows);
    }

    private static boolean matches(JsonElement e, String[] path, int i, String value) {
        if (e == null || e.isJsonNull()) {
            return false;
        }
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                if (matches(item, path, i, value)) {
                    return true;
                }
            }
            return false;
        }
        if (i == path.length) {
            return e.isJsonPrimitive() && e.getAsString().equals(value);
        }
        return e.isJsonObject() && matches(e.getAsJsonObject().get(path[i]), path, i + 1, value);
    }

    /** {"data":{"result":0,"glitter":[...]}} with the offers whose last day (endTime, epoch seconds) has not passed. */
    private static void glitter(HttpExchange ex, String name) throws IOException {
        long today = System.currentTimeMillis() / 1000 - 24 * 3600;
        JsonArray glitters = new JsonArray();
        for (JsonElement g : data().getAsJsonArray(name)) {
            if (g.getAsJsonObject().get("endTime").getAsLong() >= today) {
                glitters.add(g);
            }
        }
        JsonObject inner = new JsonObject();
        inner.addProperty("result", 0);
        inner.add("glitter", glitters);
        JsonObject out = new JsonObject();
        out.add("data", inner);
        StubServer.sendJson(ex, out.toString());
    }

    /** Stores the device and gives it a user id. */
    private static void registerDevice(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        File devices = new File(STORE, "devices.json");
        int n = append(devices, new Gson().toJsonTree(p));
        JsonObject out = new JsonObject();
        out.addProperty("foursquareAppKey", "");
        out.addProperty("wundergroundAppKey", "");
        out.addProperty("state", 1);
        out.addProperty("userId", "u" + n);
        send(ex, 0, out);
    }

    /** Decrypts and unzips the upload, stores each queued event with the app that sent it. */
    private static void statistics(HttpExchange ex) throws IOException {
        JsonObject upload;
        try {
            Cipher cipher = Cipher.getInstance("AES");
            byte[] key = MessageDigest.getInstance("MD5").digest(CIPHER_KEY.getBytes(StandardCharsets.UTF_8));
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            byte[] zipped = cipher.doFinal(StubServer.body(ex));
            upload = JsonParser.parseString(new String(unzip(zipped), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception bad) {
            StubServer.send(ex, 400, "text/plain", ("bad statistics: " + bad).getBytes(StandardCharsets.UTF_8));
            return;
        }
        int stored = 0;
        for (JsonElement e : upload.getAsJsonArray("queue")) {
            JsonObject event = e.getAsJsonObject();
            event.add("productCode", upload.get("productCode"));
            append(new File(STORE, "statistics.json"), event);
            stored++;
        }
        JsonObject out = new JsonObject();
        out.addProperty("stored", stored);
        send(ex, 0, out);
    }

    private static byte[] unzip(byte[] zipped) throws IOException {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Adds one JSON line to the store file; returns the number of lines it now holds. */
    private static synchronized int append(File file, JsonElement line) throws IOException {
        StubServer.write(file, line + "\n", true);
        return Files.readAllLines(file.toPath()).size();
    }

    private static void file(HttpExchange ex, String name) throws IOException {
        File f = new File(new File(DIR, "files"), new File(name).getName());
        String type = name.endsWith(".png") ? "image/png"
            : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        StubServer.sendFile(ex, f, type);
    }

    private static void reply(HttpExchange ex, JsonElement payload) throws IOException {
        send(ex, 0, payload);
    }

    private static void send(HttpExchange ex, int result, JsonElement payload) throws IOException {
        JsonObject out = new JsonObject();
        out.addProperty("result", result);
        out.add("data", payload);
        StubServer.sendJson(ex, out.toString());
    }

    /** The query's and, for a form POST, the body's parameters. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        StubServer.parseForm(query, p);
        if ("POST".equals(ex.getRequestMethod())) {
            StubServer.parseForm(new String(StubServer.body(ex), StandardCharsets.UTF_8), p);
        }
        return p;
    }
}
