/*
 * Gson adapter that stores a MediationType as its integer id: serialize writes the id as a JSON
 * number, and deserialize finds the entry with that id.
 */
package pellevan.saykit.core;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

public final class MediationTypeAdapter implements JsonDeserializer, JsonSerializer {
    @Override
    public final Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        return fromId(json);
    }

    @Override
    public final JsonElement serialize(Object value, Type type, JsonSerializationContext context) {
        MediationType mediationType = (MediationType) value;
        return new JsonPrimitive(Integer.valueOf(mediationType.id));
    }

    public static MediationType fromId(JsonElement json) {
        // getAsInt also accepts a numeric string such as "3", while a JSON object makes it throw.
        int id = json.getAsInt();
        MediationType found = null;
        for (Object entry : MediationType.getEntries()) {
            if (((MediationType) entry).id == id) {
                found = (MediationType) entry;
                break;
            }
        }
        // An id with no matching entry, such as 99, throws IllegalArgumentException naming it; if
        // ids repeat, the first entry in order wins.
        if (found == null) {
            throw new IllegalArgumentException("Unknown mediation type: " + id);
        }
        return found;
    }
}
