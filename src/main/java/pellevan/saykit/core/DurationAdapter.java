package pellevan.saykit.core;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public final class DurationAdapter implements JsonDeserializer, JsonSerializer {
    @Override
    public final Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        long millis = json.getAsJsonPrimitive().getAsLong();
        return Duration.box_impl(DurationKt.toDuration(millis, DurationUnit.MILLISECONDS));
    }

    @Override
    public final JsonElement serialize(Object value, Type type, JsonSerializationContext context) {
        long raw = ((Duration) value).unbox_impl();
        long t = Duration.getInWholeMilliseconds_impl(raw);
        return new JsonPrimitive(Long.valueOf(t));
    }
}
