// A stand-in for the SDK's backend: the offerwall rewards server.
package standin.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Answers a device's reward request with the rewards held for it: the JSON array
 * {@code offerwall/rewards/KEY/IDFV.json} (app key and vendor id from the request body). Rewards
 * are handed out once; afterwards, as when none are held, the answer is 204 with no body. Requests
 * are recorded as "offerwall.rewards".
 */
final class OfferwallBackend {
    private OfferwallBackend() {
    }

    /** POST https://rewards-api.example/api/v1/rewards {"appKey":..,"idfa":..,"idfv":..} */
    static synchronized Response rewards(Request request) {
        BackendServer.record("offerwall.rewards", request);
        JsonObject body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
        if (!body.has("appKey") || !body.has("idfv")) return Response.text(400, "appKey and idfv are required");
        String path = "offerwall/rewards/" + body.get("appKey").getAsString() + "/" + body.get("idfv").getAsString() + ".json";
        byte[] rewards = BackendServer.file(path);
        if (rewards == null || rewards.length == 0) return Response.empty(204);
        BackendServer.put(path, new byte[0]);
        return Response.ok(rewards, "application/json; charset=utf-8");
    }
}
