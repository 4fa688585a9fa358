package pellevan.saykit.core

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * A timeout of the ads config, given in the config in seconds. Written in Kotlin: its readers take
 * it as a kotlin.time.Duration, which Java code can only hold as a raw long.
 */
@JsonAdapter(CacheTimeout.Adapter::class)
class CacheTimeout(val value: Duration) {
    companion object {
        /**
         * DEFAULT is a single instance shared by everyone who uses it.
         */
        @JvmField
        val DEFAULT = CacheTimeout(Duration.ZERO)
    }

    class Adapter : JsonDeserializer<CacheTimeout>, JsonSerializer<CacheTimeout> {
        override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): CacheTimeout =
            CacheTimeout(json.asLong.seconds)

        /** Written in seconds too, so stored state (the live updates' timer) reads back. */
        override fun serialize(src: CacheTimeout, type: Type, context: JsonSerializationContext): JsonElement =
            JsonPrimitive(src.value.inWholeSeconds)
    }

    override fun equals(other: Any?): Boolean = other is CacheTimeout && other.value == value

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = "CacheTimeout(value=$value)"
}
