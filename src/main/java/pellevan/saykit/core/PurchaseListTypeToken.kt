/*
 * Captures the generic type List<OfferwallReward?>? so Gson can deserialize that list shape.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

internal class PurchaseListTypeToken : TypeToken<List<OfferwallReward?>?>()
