/*
 * Gson TypeToken that keeps the generic List<CrashEventPayload> type available at runtime for
 * deserialization.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

internal class ItemListTypeToken3 : TypeToken<List<CrashEventPayload>>()
