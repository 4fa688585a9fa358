package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

/**
 * The settings object's type, kept at runtime for Gson.
 */
internal class ConfigTypeToken : TypeToken<AnrConfig>()
