/*
 * Gson type token that keeps the Map<String, Any?> type arguments for parsing.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

class StringMapTypeToken : TypeToken<Map<String, Any?>>()
