/*
 * Logs an sk_iap_products event whose integer value is the product count and whose string value is
 * the IDs as a JSON array. For example, IDs a and b give 2 and ["a","b"].
 */
package pellevan.saykit.core

import com.google.gson.JsonArray
import java.util.ArrayList

class LogIapProductsAction(
    private val store: PurchaseEventTracker,
    private val productIds: ArrayList<String>,
) {
    suspend operator fun invoke() {
        val eventLogger = store.dependencies.eventLogger
        val productIdsJson = JsonArray()
        for (productId in productIds) {
            productIdsJson.add(productId)
        }
        eventLogger.logEvent(
            event = "sk_iap_products",
            intValue = productIds.size.toLong(),
            stringValue1 = productIdsJson.toString(),
        )
    }
}
