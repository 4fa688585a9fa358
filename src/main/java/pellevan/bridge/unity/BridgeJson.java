/*
 * Converts data for the bridge. toBundle copies a JSONObject into an Android Bundle, recursing
 * into nested objects. adDisplayedToJson writes ad-display data as a Gson JSON string. getBoolean
 * reads an optional flag from a Gson object.
 */
package pellevan.bridge.unity;

import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import pellevan.saykit.SayKitAdDisplayedData;

public final class BridgeJson {
    public static Bundle toBundle(JSONObject json) throws JSONException {
        Bundle bundle = new Bundle();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.get(key);
            // Values are matched by boxed type. JSONArray, JSONObject.NULL and any other type
            // match no branch and are left out of the Bundle.
            if (value instanceof Boolean) {
                bundle.putBoolean(key, ((Boolean) value).booleanValue());
            } else if (value instanceof Byte) {
                bundle.putByte(key, ((Number) value).byteValue());
            } else if (value instanceof Double) {
                bundle.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof Float) {
                bundle.putFloat(key, ((Number) value).floatValue());
            } else if (value instanceof Integer) {
                bundle.putInt(key, ((Number) value).intValue());
            } else if (value instanceof JSONObject) {
                // Recursion maps nested objects to nested Bundles, so {"a":{"b":1}} gives a Bundle
                // under "a" that holds int b = 1.
                bundle.putBundle(key, toBundle((JSONObject) value));
            } else if (value instanceof Long) {
                bundle.putLong(key, ((Number) value).longValue());
            } else if (value instanceof Short) {
                bundle.putShort(key, ((Number) value).shortValue());
            } else if (value instanceof String) {
                bundle.putString(key, (String) value);
            }
        }
        return bundle;
    }

    public static String adDisplayedToJson(SayKitAdDisplayedData sayKitAdDisplayedData) {
        JsonObject json = new JsonObject();
        json.addProperty("cpm", Double.valueOf(sayKitAdDisplayedData.getRevenue()));
        json.addProperty("adunit", sayKitAdDisplayedData.getAdUnitId());
        json.addProperty("creative_id", sayKitAdDisplayedData.getCreativeId());
        // Lowercasing with Locale.ROOT keeps the result independent of the device locale, so
        // "AdMob" becomes "admob".
        String lowerCase = sayKitAdDisplayedData.getNetworkName().toLowerCase(Locale.ROOT);
        json.addProperty("network_name", lowerCase);
        return json.toString();
    }

    public static boolean getBoolean(JsonObject json, String key) {
        JsonElement element = json.get(key);
        // A missing key gives false. Otherwise Gson's getAsBoolean decides, so a JSON null or an
        // object stored under the key throws.
        if (element == null) {
            return false;
        }
        return element.getAsBoolean();
    }
}
