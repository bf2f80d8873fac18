package lib.shared.core.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Billing stand-in for the red-packet wallet server, which can't be had: the wallet holds nothing, so
 * the balance is 0 and every withdrawal is refused.
 */
public class ApiClient {
    private static final ApiClient INSTANCE = new ApiClient();

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    /** {"r":1,"d":balance in cents}: always 0 here. */
    public JSONObject fetchBalance(String deviceId, String subscriberId) {
        return answer(1, "", 0);
    }

    /** {"r":0,"e":reason}: nothing can be withdrawn from an empty wallet. */
    public JSONObject withdraw(String deviceId, String subscriberId, float amount) {
        return answer(0, "余额不足", 0);
    }

    private static JSONObject answer(int r, String e, int d) {
        try {
            return new JSONObject().put("r", r).put("e", e).put("d", d);
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
