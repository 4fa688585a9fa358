/*
 * Wraps the lazily created Gson from GsonHolder so that empty results become errors. Both fromJson
 * overloads throw IllegalArgumentException when Gson returns null; toJson throws when its output
 * is blank and otherwise returns it trimmed.
 */
package pellevan.saykit.core;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

import pellevan.shared.util.StringKt;

public final class JsonUtils {
    public static final int state;

    static {
        state = 0;
        // touches the holder so that it is initialized together with this class
        GsonHolder holder = GsonHolder.INSTANCE;
    }

    public static final Object fromJson(String json, Type type) {
        Object result = ((Gson) GsonHolder.gson.getValue()).fromJson(json, type);
        // For example, the JSON literal null deserializes to null and therefore throws here
        // instead of reaching the caller.
        if (result != null) {
            return result;
        }
        throw new IllegalArgumentException("Failed to deserialize json");
    }

    public static final String toJson(Object value, Type type) {
        String result = StringKt.getTrimOrNullIfBlank(((Gson) GsonHolder.gson.getValue()).toJson(value, type));
        if (result != null) {
            return result;
        }
        throw new IllegalArgumentException("Failed to serialize object");
    }

    public static final Object fromJson(JsonElement json, Type type) {
        Object result = ((Gson) GsonHolder.gson.getValue()).fromJson(json, type);
        if (result != null) {
            return result;
        }
        throw new IllegalArgumentException("Failed to deserialize json");
    }
}
