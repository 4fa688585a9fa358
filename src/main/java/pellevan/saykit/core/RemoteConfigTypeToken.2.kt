package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps RemoteConfig as the generic type that Gson can read at runtime.
 */
class RemoteConfigTypeToken : TypeToken<RemoteConfig>()
