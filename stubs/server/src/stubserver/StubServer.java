package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the servers the app talks to (the ringtone servers, the upload server, the CDN and the
 * toolbox server): one small HTTP server on the ports the code names, answering each call from its own
 * data under stubs/server/data and storing what the app sends under target/stub-store. stubs/hosts
 * points the code's host names at this machine.
 */
public final class StubServer {
    public static final int[] PORTS = {80, 8080, 8001, 8200};
    /** Where the server's own catalog, pictures, videos and APKs lie. */
    public static final File DATA = new File(System.getProperty("stub.data", "stubs/server/data"));
    /** Where it keeps what the app sends (uploads, counts, users). */
    public static final File STORE = new File(System.getProperty("stub.store", "target/stub-store"));

    private static final Map<String, HttpHandler> ROUTES = new LinkedHashMap<>();
    private static final List<HttpServer> SERVERS = new ArrayList<>();
    private static boolean started;

    private StubServer() {
    }

    /** A handler for every path that starts with prefix (the longest prefix wins). */
    public static synchronized void route(String prefix, HttpHandler handler) {
        ROUTES.put(prefix, handler);
    }

    /** Starts the server once per process; a second call (or a port already served) is a no-op. */
    public static synchronized void start() throws IOException {
        if (started) {
            return;
        }
        STORE.mkdirs();
        // each area's API registers its routes here
        ToolboxApi.register();
        RingApi.register();
        CatalogApi.register();
        MusicApi.register();
        HelpApi.register();
        LingganApi.register();
        HttpHandler dispatch = StubServer::dispatch;
        for (int port : PORTS) {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
                server.createContext("/", dispatch);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stub-server");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
                SERVERS.add(server);
            } catch (BindException alreadyServed) {
                // another class loader of this process (or a running start command) serves this port
            }
        }
        started = true;
    }

    /** Stops answering (for tests of the app's offline paths); start() brings it back. */
    public static synchronized void stop() {
        for (HttpServer server : SERVERS) {
            server.stop(0);
        }
        SERVERS.clear();
        started = false;
    }

    private static void dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        HttpHandler best = null;
        int bestLength = -1;
        synchronized (StubServer.class) {
            for (Map.Entry<String, HttpHandler> e : ROUTES.entrySet()) {
                if (path.startsWith(e.getKey()) && e.getKey().length() > bestLength) {
                    best = e.getValue();
                    bestLength = e.getKey().length();
                }
            }
        }
        try {
            if (best == null) {
                send(ex, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
            } else {
                best.handle(ex);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // ---- helpers for the API classes ----

    /** One of the server's JSON data files, read as UTF-8. */
    public static JsonElement json(File file) throws IOException {
        try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        }
    }

    public static byte[] body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
    }

    public static void sendJson(HttpExchange ex, String json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** The ringtone servers' answer: {"r": result, "e": error text, "d": data, left out when null}. */
    public static void sendResult(HttpExchange ex, int r, String e, JsonElement d) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("r", r);
        reply.addProperty("e", e);
        if (d != null) {
            reply.add("d", d);
        }
        sendJson(ex, reply.toString());
    }

    /** Writes text to a file (added to its end with append), making its folder. */
    public static void write(File file, String text, boolean append) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
                append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING);
    }

    /** Adds the name=value pairs of a raw query or form body, decoded, to into. */
    public static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Serves a file, honouring "Range: bytes=N-" as the app's resumable downloads ask. */
    public static void sendFile(HttpExchange ex, File file, String type) throws IOException {
        if (!file.isFile()) {
            send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] all = Files.readAllBytes(file.toPath());
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null && range.startsWith("bytes=")) {
            String start = range.substring(6, range.indexOf('-') < 0 ? range.length() : range.indexOf('-')).trim();
            from = start.isEmpty() ? 0 : (int) Math.min(Long.parseLong(start), all.length);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (from > 0) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (all.length - 1) + "/" + all.length);
        }
        int length = all.length - from;
        ex.sendResponseHeaders(from > 0 ? 206 : 200, length == 0 ? -1 : length);
        if (length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(all, from, length);
            }
        }
    }

    /** Runs the server until the process is stopped (the README's start command uses start() itself). */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server on ports 80, 8080, 8001, 8200");
        Thread.currentThread().join();
    }
}
