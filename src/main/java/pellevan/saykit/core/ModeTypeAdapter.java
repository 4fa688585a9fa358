/*
 * Converts Mode values to and from the JSON strings "always", "off" and "skip" for Gson. serialize
 * maps each of the three Mode subclasses to its string and throws NoWhenBranchMatchedException for
 * any other Mode; deserialize creates a new instance on every call.
 */
package pellevan.saykit.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import java.lang.reflect.Type;
import kotlin.NoWhenBranchMatchedException;

public final class ModeTypeAdapter implements JsonSerializer, JsonDeserializer {
    @Override
    public final JsonElement serialize(Object obj, Type type, JsonSerializationContext context) {
        Mode mode = (Mode) obj;
        if (mode instanceof AlwaysMode) {
            return new JsonPrimitive("always");
        }
        if (mode instanceof OffMode) {
            return new JsonPrimitive("off");
        }
        if (mode instanceof SkipMode) {
            return new JsonPrimitive("skip");
        }
        throw new NoWhenBranchMatchedException();
    }

    @Override
    public final Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        String value = json.getAsString();
        if (value != null) {
            int hashCode = value.hashCode();
            // The hash comparisons only choose which literal to try; equals makes the final
            // decision. Any other string, or a different letter case such as "Off", falls through
            // to null.
            if (hashCode != -1414557169) {
                if (hashCode != 109935) {
                    if (hashCode == 3532159 && value.equals("skip")) {
                        return new SkipMode();
                    }
                } else if (value.equals("off")) {
                    return new OffMode();
                }
            } else if (value.equals("always")) {
                return new AlwaysMode();
            }
        }
        return null;
    }
}
