package pellevan.saykit.core

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type

/**
 * Whether an ads group announces its interstitials with a countdown popup ("show_popup", a number
 * or a boolean): 1 or true shows it, 0 or false does not. DefaultPopupType, the value when the key
 * is missing, leaves it to the runtime setting sk_interstitial_popup_enabled.
 */
@JsonAdapter(PopupType.Adapter::class)
open class PopupType(val show: Boolean?) {
    class Adapter : JsonDeserializer<PopupType> {
        override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): PopupType {
            val value = json.asJsonPrimitive
            return PopupType(if (value.isBoolean) value.asBoolean else value.asInt != 0)
        }
    }
}

class DefaultPopupType : PopupType(null)
