/*
 * Converts RemoteConfigData to and from a JSON object with six section keys. populateFromJson
 * reads each section through JsonUtils with a type token, and toJson writes the same keys back
 * with the same tokens. A key's token must therefore match in both methods, or a round trip
 * changes the data. The game_settings section is kept as raw JSON text, not as a typed object. Two
 * helpers build a JSON object from only the non-null values of key/value pairs.
 */
package pellevan.saykit.core;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import kotlin.Pair;

/**
 * Maps RemoteConfigData to and from JSON through the shared Gson instance in GsonHolder.
 */
public abstract class ConfigJsonMapper {

    /**
     * Fills the config from a JSON string; keys that are absent leave the current values unchanged.
     */
    public static void populateFromJson(RemoteConfigData data, String jsonString) {
        boolean has;
        // This throws if the text is not JSON or its top level is not an object. Parsing comes
        // before any setter, so a parse failure leaves the data untouched.
        JsonObject f = JsonParser.parseString(jsonString).getAsJsonObject();
        has = f.has("ads_places");
        if (has) {
            data.setAds_places((List) JsonUtils.fromJson(f.get("ads_places"), new ItemListTypeToken().getType()));
        }
        has = f.has("ads_groups");
        if (has) {
            data.setAds_groups((List) JsonUtils.fromJson(f.get("ads_groups"), new ItemListTypeToken2().getType()));
        }
        has = f.has("ads_settings");
        if (has) {
            data.setAds_settings((RemoteConfig) JsonUtils.fromJson(f.get("ads_settings"), new RemoteConfigTypeToken().getType()));
        }
        has = f.has("runtime");
        if (has) {
            data.setRuntime((RemoteConfig2) JsonUtils.fromJson(f.get("runtime"), new AdInfoListTypeToken().getType()));
        }
        has = f.has("settings");
        if (has) {
            data.setSettings((AnrConfig) JsonUtils.fromJson(f.get("settings"), new ConfigTypeToken().getType()));
        }
        has = f.has("game_settings");
        if (has) {
            // toString keeps the nested value as JSON text, so toJson can parse it back. If the
            // key holds JSON null, the stored text is "null".
            data.setGameSettingsJson(f.get("game_settings").toString());
        }
    }

    /**
     * Serializes the config to a JSON string.
     */
    public static String toJson(RemoteConfigData data) {
        JsonObject f = new JsonObject();
        List<PlacementInfo> adsPlaces = data.getAds_places();
        // Every section is written even when its value is null, because Gson's toJsonTree turns
        // null into JsonNull.
        f.add("ads_places", ((Gson) GsonHolder.gson.getValue()).toJsonTree(adsPlaces, new ItemListTypeToken().getType()));
        List<InterstitialConfig> adsGroups = data.getAds_groups();
        f.add("ads_groups", ((Gson) GsonHolder.gson.getValue()).toJsonTree(adsGroups, new ItemListTypeToken2().getType()));
        f.add("ads_settings", ((Gson) GsonHolder.gson.getValue()).toJsonTree(data.getAds_settings(), new RemoteConfigTypeToken().getType()));
        f.add("runtime", ((Gson) GsonHolder.gson.getValue()).toJsonTree(data.getRuntime(), new AdInfoListTypeToken().getType()));
        f.add("settings", ((Gson) GsonHolder.gson.getValue()).toJsonTree(data.getSettings(), new ConfigTypeToken().getType()));
        // The stored text is parsed again so it is embedded as a JSON tree and not as a quoted
        // string. Text that is not valid JSON makes this throw.
        f.add("game_settings", JsonParser.parseString(data.getGameSettingsJson()));
        return f.toString();
    }

    /**
     * Builds a JSON object from (key, list) pairs whose value is set.
     * Returns null when no pair has a value.
     */
    public static String serializeLists(Pair... fields) {
        // The first pass keeps only pairs with a non-null second value, so an input where every
        // value is null returns null before any object is built. For example, ("a", null) and
        // ("b", list) give an object holding only the key b.
        List active = new ArrayList();
        for (Pair field : fields) {
            Object value = field.getSecond();
            if (value != null) {
                active.add(field);
            }
        }
        if (active.isEmpty()) {
            return null;
        }
        JsonObject f = new JsonObject();
        for (Object entry : active) {
                Pair typed = (Pair) entry;
                // The key must be a String and the value a List, or these casts throw
                // ClassCastException. If a key repeats, JsonObject.add keeps the last pair's
                // value.
                String key = (String) typed.component1();
                List value = (List) typed.component2();
                if (value != null) {
                    f.add(key, ((Gson) GsonHolder.gson.getValue()).toJsonTree(value, new ListTypeToken3().getType()));
                }
        }
        return f.toString();
    }

    /**
     * Builds a JSON object from (key, object) pairs whose value is set.
     * Returns null when no pair has a value.
     */
    public static String serializeObjects(Pair... fields) {
        List active = new ArrayList();
        for (Pair field : fields) {
            Object value = field.getSecond();
            if (value != null) {
                active.add(field);
            }
        }
        if (active.isEmpty()) {
            return null;
        }
        JsonObject f = new JsonObject();
        for (Object entry : active) {
                Pair typed = (Pair) entry;
                String key = (String) typed.component1();
                Object value = typed.component2();
                if (value != null) {
                    // Every value is serialized with the same ObjectTypeToken, whatever its
                    // runtime type.
                    f.add(key, ((Gson) GsonHolder.gson.getValue()).toJsonTree(value, new ObjectTypeToken().getType()));
                }
        }
        return f.toString();
    }
}
