/*
 * A Gson adapter that turns a ConfigFlag into the number 1 or 0 and turns such a number back into
 * a flag, once registered for that type.
 */
package pellevan.saykit.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/** Maps a {@link ConfigFlag} to the JSON numbers 1 and 0 and back. */
public final class BooleanIntAdapter implements JsonDeserializer, JsonSerializer {

    @Override
    public final Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        // Only exactly 1 gives ENABLED; 0, 2 or -1 all give DISABLED. A JSON object, array or null
        // makes getAsJsonPrimitive throw.
        return json.getAsJsonPrimitive().getAsInt() == 1 ? ConfigFlag.ENABLED : ConfigFlag.DISABLED;
    }

    @Override
    public final JsonElement serialize(Object value, Type type, JsonSerializationContext context) {
        // The output comes from the flag's enabled field rather than from which constant it is.
        return ((ConfigFlag) value).enabled ? new JsonPrimitive(Integer.valueOf(1)) : new JsonPrimitive(Integer.valueOf(0));
    }
}
