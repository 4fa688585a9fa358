package pellevan.saykit.core

import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * Writes a value of the given type as JSON, for the texts of analytics events.
 */
internal object JsonConverter {
    private val gson = Gson()

    fun toJson(value: Any?, type: Type): String = gson.toJson(value, type)
}
