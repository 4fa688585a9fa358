/*
 * Captures SentEventStore as a Gson type token for deserializing it.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

internal class ConfigTypeToken2 : TypeToken<SentEventStore>()
