/*
 * Gson TypeToken that carries the generic Map<String, Any?> type.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

internal class StringMapType : TypeToken<Map<String, Any?>>()
