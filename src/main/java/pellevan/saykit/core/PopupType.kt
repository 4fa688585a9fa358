package pellevan.saykit.core

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type

/**
 * Whether an ads group announces its interstitials with a countdown popup ("show_popup", a number
 * or a boolean): 1 or true shows it, 0 or false does not. DefaultPopupType, the value when the key
 * is missing, leaves it to the runtime setting sk_interstitial_popup_enabled. Written back as a
 * boolean, DefaultPopupType as nothing, so a stored config reads back as it was.
 */
@JsonAdapter(PopupType.Adapter::class)
open class PopupType(val show: Boolean?) {
    class Adapter : JsonDeserializer<PopupType>, JsonSerializer<PopupType> {
        override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): PopupType {
            val value = json.asJsonPrimitive
            return PopupType(if (value.isBoolean) value.asBoolean else value.asInt != 0)
        }

        override fun serialize(src: PopupType, type: Type, context: JsonSerializationContext): JsonElement =
            src.show?.let { JsonPrimitive(it) } ?: JsonNull.INSTANCE
    }
}

class DefaultPopupType : PopupType(null)
