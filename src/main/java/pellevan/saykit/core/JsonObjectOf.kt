package pellevan.saykit.core

import com.google.gson.Gson
import com.google.gson.JsonObject

/** The SDK's Gson (GsonHolder's, with the SDK's adapters). */
internal val sharedGson: Gson get() = GsonHolder.gson.value

/** A JSON object of the pairs, each value written by the SDK's Gson (null as JSON null). */
internal fun jsonObjectOf(vararg pairs: Pair<String, Any?>): JsonObject {
    val json = JsonObject()
    for ((key, value) in pairs) {
        json.add(key, sharedGson.toJsonTree(value))
    }
    return json
}

/** The text of jsonObjectOf's object. */
internal fun jsonStringOf(vararg pairs: Pair<String, Any?>): String = jsonObjectOf(*pairs).toString()
