/*
 * Subclassing TypeToken lets Gson read RemoteConfig as its captured type argument.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

internal class RemoteConfigTypeToken : TypeToken<RemoteConfig>()
