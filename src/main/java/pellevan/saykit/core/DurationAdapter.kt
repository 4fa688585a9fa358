/*
 * Maps a Duration to and from JSON as a bare number of whole milliseconds for Gson. The adapter is
 * typed on Any, but serialize casts to Duration, so it fits only where Gson applies it to Duration
 * values.
 */
package pellevan.saykit.core

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class DurationAdapter : JsonDeserializer<Any>, JsonSerializer<Any> {
    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): Any {
        val millis = json.asJsonPrimitive.asLong
        return millis.toDuration(DurationUnit.MILLISECONDS)
    }

    override fun serialize(value: Any, type: Type, context: JsonSerializationContext): JsonElement {
        // Sub-millisecond parts are dropped: 1.5ms is written as 1 and reads back as 1ms.
        return JsonPrimitive((value as Duration).inWholeMilliseconds)
    }
}
