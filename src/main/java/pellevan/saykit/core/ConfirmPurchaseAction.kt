/*
 * Logs a confirmed purchase. For consumable products only, it then deletes that token's stored
 * validation record on the billing storage's IO context. Other product types are only logged.
 */
package pellevan.saykit.core

import kotlinx.coroutines.withContext

internal class ConfirmPurchaseAction(
    private val host: PlatformBillingValidator,
    private val purchaseToken: String,
    private val productType: ProductType2,
) {
    suspend operator fun invoke() {
        LogUtil.log(
            logger = host.logger, tag = "PlatformBillingValidator",
            method = "onPurchaseConfirmed",
            message = "purchaseToken=$purchaseToken productType=${productType}",
        )
        if (productType == ProductType2.Consumable) {
            // The cast throws ClassCastException if the billing component is not a BillingStorage.
            val billingStorage = host.billingComponent as BillingStorage
            withContext(billingStorage.coroutineContexts.io) {
                DeletePurchaseValidationAction(
                    sources = billingStorage,
                    purchaseToken = purchaseToken,
                ).run()
            }
        }
    }
}
