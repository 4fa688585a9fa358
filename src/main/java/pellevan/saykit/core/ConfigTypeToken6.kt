/*
 * Captures the UserSettings type so Gson can deserialise it.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

private object ConfigTypeToken6 : TypeToken<UserSettings>()
