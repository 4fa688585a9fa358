/*
 * Captures the generic type List<BidResult> so Gson can deserialize typed lists.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

class BidResultListTypeToken : TypeToken<List<BidResult>>()
