// A stand-in for the SDK's backend: the remote config of each app and its migration.
package standin.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Serves the remote config it holds for an app key, the file {@code config/KEY.json}, as the
 * SDK's config JSON. Config requests are recorded as "config.request", migration requests as
 * "config.migrate".
 */
final class ConfigBackend {
    private ConfigBackend() {
    }

    /** GET or POST https://app.publisher.example/config/KEY?_=N: the config held for KEY, 404 without one. */
    static Response config(Request request) {
        BackendServer.record("config.request", request);
        List<String> segments = request.segments();
        if (segments.size() != 2) return Response.text(400, "config/KEY expected");
        byte[] config = BackendServer.file(configPath(segments.get(1)));
        return config == null ? Response.text(404, "no config for " + segments.get(1)) : Response.ok(config, "application/json");
    }

    /**
     * POST https://api.example/live/migrate?appKey=KEY&config_version=V&... with {"source": S}: the app
     * asks to move its players from config version S. Answers {"reloadConfig": 1} when a config is
     * held for the key and S is another version than the one the app runs (so the app should load
     * the config again), else {"reloadConfig": 0}.
     */
    static Response migrate(Request request) {
        BackendServer.record("config.migrate", request);
        String appKey = request.param("appKey");
        if (appKey == null) return Response.text(400, "appKey is required");
        JsonObject body = JsonParser.parseString(new String(request.body, StandardCharsets.UTF_8)).getAsJsonObject();
        String source = body.has("source") && !body.get("source").isJsonNull() ? body.get("source").getAsString() : null;
        boolean reload = BackendServer.file(configPath(appKey)) != null && source != null
                && !source.equals(request.param("config_version"));
        JsonObject answer = new JsonObject();
        answer.addProperty("reloadConfig", reload ? 1 : 0);
        return Response.json(answer.toString());
    }

    static String configPath(String appKey) {
        return "config/" + appKey + ".json";
    }
}
