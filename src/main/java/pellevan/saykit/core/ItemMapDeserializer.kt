/*
 * Turns a JSON object into a settings map for Gson, keeping only keys named by some ContextParam
 * and parsing each value by that param's setting class.
 */
package pellevan.saykit.core

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

private class ItemMapDeserializer : JsonDeserializer<Map<String, Any?>> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): Map<String, Any?> {

        val jsons = json.asJsonObject
        // A primitive equal to 0 switches the setting off
        fun isOff(element: JsonElement) = element.isJsonPrimitive && element.asJsonPrimitive.asNumber.toInt() == 0

        return mutableMapOf<String, Any?>().apply {
            // Keys with no matching ContextParam are skipped; each matched key always gets an
            // entry, possibly null.
            jsons.entrySet().forEach { (key, value) ->
                ContextParam.ALL.firstOrNull { it.name == key }?.let {
                    // Unknown setting types and parse failures are stored as null
                    put(key, runCatching {
                        when (it.setting::class) {
                            Countable::class -> when {
                                isOff(value) -> Countable(false, null, null)
                                else -> with(value.asJsonObject) {
                                    // For example {"cnt":3,"cnfg":["a"]} gives Countable(true, 3,
                                    // ["a"]); absent fields become null, and a non-object value
                                    // throws, so the entry is null.
                                    Countable(true, get("cnt")?.asNumber?.toInt(), get("cnfg")?.asJsonArray?.map(JsonElement::getAsString))
                                }
                            }
                            // A non-primitive value, such as an object, counts as on.
                            BooleanValue::class -> BooleanValue(!isOff(value))
                            else -> null
                        }
                    }.getOrNull())
                }
            }
        }
    }
}
