/*
 * Captures the Map<String, Any> type for Gson through the generic superclass of this subclass.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

class MapTypeToken : TypeToken<Map<String, Any>>()
