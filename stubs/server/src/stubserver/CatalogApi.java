package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The ringtone catalogue of the screens in com.zenvivel.rings.activity (AppConfig.categoryUrl,
 * catalog.ringtones.example): a category's rings (in the data's order, ascending ids), a page of pageSize (default 20) after
 * the ring lastId, as {"typeId":..,"data":[{"id","ringtoneName","url"}..]}; and the mp3 files those
 * name. It answers from data/catalog/catalog.json and the mp3 files beside it.
 */
public final class CatalogApi {
    private static final File DIR = new File(StubServer.DATA, "catalog");
    private static JsonObject data;

    private CatalogApi() {
    }

    public static void register() {
        StubServer.route("/catalog/category", CatalogApi::category);
        StubServer.route("/catalog/mp3/", ex -> StubServer.sendFile(ex,
                new File(DIR, new File(ex.getRequestURI().getPath()).getName()), "audio/mpeg"));
    }

    private static void category(HttpExchange ex) throws IOException {
        Map<String, String> query = new HashMap<>();
        StubServer.parseForm(ex.getRequestURI().getRawQuery(), query);
        int typeId, lastId, pageSize;
        try {
            typeId = Integer.parseInt(query.getOrDefault("typeId", ""));
            lastId = Integer.parseInt(query.getOrDefault("lastId", "0"));
            pageSize = Integer.parseInt(query.getOrDefault("pageSize", "20"));
        } catch (NumberFormatException e) {
            StubServer.send(ex, 400, "text/plain", "bad query".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonArray page = new JsonArray();
        for (JsonElement c : data().getAsJsonArray("categories")) {
            if (c.getAsJsonObject().get("typeId").getAsInt() != typeId) {
                continue;
            }
            for (JsonElement r : c.getAsJsonObject().getAsJsonArray("rings")) {
                JsonArray ring = r.getAsJsonArray();
                if (ring.get(0).getAsInt() > lastId && page.size() < pageSize) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", ring.get(0).getAsInt());
                    item.addProperty("ringtoneName", ring.get(1).getAsString());
                    item.addProperty("url", "http://" + ex.getRequestHeaders().getFirst("Host") + "/catalog/mp3/"
                            + ring.get(2).getAsString());
                    page.add(item);
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("typeId", typeId);
        reply.add("data", page);
        StubServer.sendJson(ex, reply.toString());
    }

    private static synchronized JsonObject data() throws IOException {
        if (data == null) {
            data = StubServer.json(new File(DIR, "catalog.json")).getAsJsonObject();
        }
        return data;
    }
}
