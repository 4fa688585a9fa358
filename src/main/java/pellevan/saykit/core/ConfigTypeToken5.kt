/*
 * Captures the ConfigData type so Gson can deserialize into it.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

internal class ConfigTypeToken5 : TypeToken<ConfigData>()
