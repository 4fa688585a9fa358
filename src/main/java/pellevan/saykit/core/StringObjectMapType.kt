/*
 * Captures the generic type Map<String, Any?> so Gson can deserialize JSON objects into maps.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

class StringObjectMapType : TypeToken<Map<String, Any?>>()
