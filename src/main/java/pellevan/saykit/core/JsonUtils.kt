/*
 * Collects a sequence of mixed values into a Gson JsonArray in order. JsonElements are kept as
 * they are, and strings, numbers and booleans are wrapped as primitives. A null or any other type
 * throws IllegalArgumentException.
 */
package pellevan.saykit.core

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive

fun Sequence<Any?>.toJsonArray(): JsonArray {
    return JsonArray().also { array ->
        forEach { item ->
            val jsonElement: JsonElement = when (item) {
                is JsonElement -> item
                is String -> JsonPrimitive(item)
                is Number -> JsonPrimitive(item)
                is Boolean -> JsonPrimitive(item)
                else -> throw IllegalArgumentException("Unsupported type: ${item?.let { it::class.simpleName }}")
            }
            array.add(jsonElement)
        }
    }
}
