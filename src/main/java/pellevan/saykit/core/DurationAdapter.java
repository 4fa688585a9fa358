package pellevan.saykit.core;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

public final class DurationAdapter implements JsonDeserializer, JsonSerializer {
    @Override
    public final Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        long millis = json.getAsJsonPrimitive().getAsLong();
        return Le.b_2.i(Le.d_2.D(millis, Le.e_2.MILLISECONDS));
    }

    @Override
    public final JsonElement serialize(Object value, Type type, JsonSerializationContext context) {
        long raw = ((Le.b_2) value).P();
        long t = Le.b_2.t(raw);
        return new JsonPrimitive(Long.valueOf(t));
    }
}
