package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

/**
 * The subclass keeps the generic type at runtime, so Gson can deserialize `PurchaseRequestData`
 * despite type erasure.
 */
class PurchaseRequestTypeToken : TypeToken<PurchaseRequestData>()
