/*
 * Carries the full List<ProductInfo> type so Gson can deserialize this generic list.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

internal class OrderListTypeToken : TypeToken<List<ProductInfo>>()
