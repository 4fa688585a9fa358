/*
 * Reports a restore as one sk_iap_restore event that carries the product count and a JSON array of
 * the ids.
 */
package pellevan.saykit.core

import com.google.gson.JsonArray

internal class RestoreProductsTask(restoreData: BillingPurchasedProducts, service: PurchaseEventTracker) {
    private val restoreData = restoreData
    private val service = service

    suspend operator fun invoke() {
        // In-app ids come first, then subscription ids. For example, two in-apps and one
        // subscription give value1 = 3.
        val allProducts = restoreData.inApps + restoreData.subscriptions.map { it.id }

        // No event is sent when nothing was restored.
        if (allProducts.isEmpty()) return

        val allProductsJson = JsonArray()
        allProducts.forEach { allProductsJson.add(it) }
        service.eventLogger.trackEvent(
            "sk_iap_restore",
            value1 = allProducts.size.toLong(),
            extra1 = allProductsJson.toString(),
        )
    }
}
