// A stand-in for the SDK's backend: the attribution server.
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

/**
 * The attribution server keeps the latest attribution each device of a known app sent (see
 * {@link ConfigBackend}) under {@code attribution/K/IDFV.json}. Requests are recorded as
 * "attribution.request".
 */
final class AttributionBackend {
    private AttributionBackend() {
    }

    /**
     * POST https://attribution.example/live/attribution with {"appKey": K, "idfv": ID, "attempt": N,
     * "attributionData": {"network": ..., "campaign": ..., ...}, ...}. Answers {"success", "error",
     * "retry", "reloadConfig"}: an unknown app fails; an attribution without a network yet is kept
     * and asked for again in 3 seconds; an attribution that differs from the one kept for the device
     * is kept and makes the app reload its config; the same one again changes nothing.
     */
    static Response attribution(Request request) {
        BackendServer.record("attribution.request", request);
        JsonObject body = JsonParser.parseString(new String(request.body, StandardCharsets.UTF_8)).getAsJsonObject();
        String appKey = text(body.get("appKey"));
        if (appKey == null || BackendServer.file(ConfigBackend.configPath(appKey)) == null) {
            return Response.json(answer(0, "unknown app " + appKey, 0, 0));
        }
        JsonElement attribution = body.get("attributionData");
        if (attribution == null || !attribution.isJsonObject()) {
            return Response.json(answer(0, "no attribution data", 0, 0));
        }
        String path = "attribution/" + appKey + "/" + text(body.get("idfv")) + ".json";
        byte[] kept = BackendServer.file(path);
        byte[] now = attribution.toString().getBytes(StandardCharsets.UTF_8);
        BackendServer.put(path, now);
        if (text(attribution.getAsJsonObject().get("network")) == null) {
            return Response.json(answer(1, null, 3, 0));
        }
        boolean changed = kept == null || !JsonParser.parseString(new String(kept, StandardCharsets.UTF_8)).equals(attribution);
        return Response.json(answer(1, null, 0, changed ? 1 : 0));
    }

    private static String text(JsonElement element) {
        return element == null || element.isJsonNull() || element.getAsString().isBlank() ? null : element.getAsString();
    }

    private static String answer(int success, String error, int retry, int reloadConfig) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        answer.addProperty("error", error);
        answer.addProperty("retry", retry);
        answer.addProperty("reloadConfig", reloadConfig);
        return answer.toString();
    }
}
