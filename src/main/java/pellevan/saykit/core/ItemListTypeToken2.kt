/*
 * Captures the generic type List<InterstitialConfig> so that Gson can deserialize into it.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

internal class ItemListTypeToken2 : TypeToken<List<InterstitialConfig>>()
