/*
 * Gson adapter that stores a RepeatMode as an integer code from 0 to 4, one code per subtype.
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

public final class RepeatModeAdapter implements JsonDeserializer, JsonSerializer {
    @Override // com.google.gson.JsonDeserializer
    public final Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        // Builds a new instance on every call.
        int asInt = jsonElement.getAsInt();
        if (asInt == 0) {
            return new RepeatNone();
        }
        if (asInt == 1) {
            return new RepeatOne();
        }
        if (asInt == 2) {
            return new RepeatTwo();
        }
        if (asInt == 3) {
            return new RepeatThree();
        }
        // Codes outside 0 to 4 read as RepeatNone, so 7 deserializes to RepeatNone and then
        // serializes back as 0.
        if (asInt != 4) {
            return new RepeatNone();
        }
        return new RepeatFour();
    }

    @Override // com.google.gson.JsonSerializer
    public final JsonElement serialize(Object obj, Type typeOfSrc, JsonSerializationContext jsonSerializationContext) {
        // Any value that is not one of these five subtypes, including null, ends in
        // NoWhenBranchMatchedException.
        RepeatMode repeatMode = (RepeatMode) obj;
        if (repeatMode instanceof RepeatNone) {
            return new JsonPrimitive(0);
        }
        if (repeatMode instanceof RepeatOne) {
            return new JsonPrimitive(1);
        }
        if (repeatMode instanceof RepeatTwo) {
            return new JsonPrimitive(2);
        }
        if (repeatMode instanceof RepeatFour) {
            return new JsonPrimitive(4);
        }
        if (repeatMode instanceof RepeatThree) {
            return new JsonPrimitive(3);
        }
        throw new NoWhenBranchMatchedException();
    }
}
