/*
 * Captures the RemoteConfigData type for Gson. A subclass is needed because TypeToken reads its
 * type argument from the subclass's generic superclass.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

internal class ConfigTypeToken3 : TypeToken<RemoteConfigData>()
