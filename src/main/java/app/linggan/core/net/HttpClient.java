package app.linggan.core.net;

import com.zenvivel.rings.util.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

/** GETs JSON from the linggan servers. */
public class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    /** The answer of url as JSON, or null when there is none (no network, an error, not JSON). */
    public JSONObject getJson(String url) {
        try {
            return new JSONObject(HttpHelper.getData(url));
        } catch (JSONException e) {
            return null;
        }
    }
}
