package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

/**
 * The ads_settings object's type, kept at runtime for Gson.
 */
internal class AdsSettingsTypeToken2 : TypeToken<RemoteConfig>()
