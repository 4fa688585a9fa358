// A stand-in for the SDK's backend: the live server (batched live requests and live-update pings).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * The live server knows the apps whose config it holds (see {@link ConfigBackend}). A batch of live
 * requests is answered request by request: each response echoes the request's name and its data,
 * with the app key the batch came from; the SayPay calls ("saypay_...") are answered by
 * {@link WebShopBackend#live}. Batches are recorded as "live.request", pings as
 * "live.ping".
 */
final class LiveBackend {
    private LiveBackend() {
    }

    /**
     * POST https://live.example/live/request (and api.live.example) with {"app_key": K, "requests":
     * [{"request": NAME, "data": TEXT}, ...], ...}: answers {"responses": [{"request": NAME,
     * "response": {"request": NAME, "data": DATA, "app_key": K}}, ...]}, DATA being the request's
     * data read as JSON (as a string when it is not JSON). An app key without a config: 404.
     */
    static Response request(Request request) {
        BackendServer.record("live.request", request);
        JsonObject body = JsonParser.parseString(new String(request.body, StandardCharsets.UTF_8)).getAsJsonObject();
        String appKey = body.has("app_key") ? body.get("app_key").getAsString() : null;
        if (appKey == null || BackendServer.file(ConfigBackend.configPath(appKey)) == null) {
            return Response.text(404, "unknown app " + appKey);
        }
        JsonArray responses = new JsonArray();
        for (JsonElement element : body.getAsJsonArray("requests")) {
            JsonObject live = element.getAsJsonObject();
            JsonObject answer = new JsonObject();
            answer.add("request", live.get("request"));
            answer.add("data", live.has("data") ? asJson(live.get("data").getAsString()) : null);
            answer.addProperty("app_key", appKey);
            JsonObject response = new JsonObject();
            response.add("request", live.get("request"));
            String name = live.get("request").getAsString();
            response.add("response", name.startsWith("saypay_") ? WebShopBackend.live(appKey, name, answer.get("data")) : answer);
            responses.add(response);
        }
        JsonObject answer = new JsonObject();
        answer.add("responses", responses);
        return Response.json(answer.toString());
    }

    /**
     * GET https://live.vendor.example/live/ping?v=3&appKey=K&kind=KIND&gzip=0|1: the live updates held
     * for the app, the file {@code live/K.json} (none held: no commands), gzip-compressed when asked.
     */
    static Response ping(Request request) throws IOException {
        BackendServer.record("live.ping", request);
        String appKey = request.param("appKey");
        if (appKey == null || request.param("kind") == null) return Response.text(400, "appKey and kind are required");
        byte[] held = BackendServer.file("live/" + appKey + ".json");
        byte[] body = held != null ? held : "{\"commands\":[]}".getBytes(StandardCharsets.UTF_8);
        if (!"1".equals(request.param("gzip"))) return Response.ok(body, "application/json");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(body);
        }
        return Response.ok(out.toByteArray(), "application/gzip");
    }

    private static JsonElement asJson(String text) {
        try {
            return JsonParser.parseString(text);
        } catch (JsonSyntaxException e) {
            return new com.google.gson.JsonPrimitive(text);
        }
    }
}
