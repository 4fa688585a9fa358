/*
 * Captures the generic type Anr in a Gson TypeToken subclass so Gson can deserialize into it.
 */
package pellevan.saykit.core

internal class ConfigTypeToken : com.google.gson.reflect.TypeToken<Anr>()
