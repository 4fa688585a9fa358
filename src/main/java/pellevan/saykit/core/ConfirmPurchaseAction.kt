package pellevan.saykit.core

import kotlinx.coroutines.withContext

class ConfirmPurchaseAction(
    private val host: PlatformBillingValidator,
    private val purchaseToken: String,
    private val productType: ProductType2,
) {
    suspend operator fun invoke() {
        host.dependencies.logger.log(
            source = "PlatformBillingValidator",
            label = "onPurchaseConfirmed",
            message = "purchaseToken=$purchaseToken productType=${productType}",
        )
        // Only consumables drop their stored validation record once confirmed; other types keep
        // it.
        if (productType == ProductType2.Consumable) {
            // This cast throws if the billing component is not a BillingStorage.
            val billingStorage = host.dependencies.billingComponent as BillingStorage
            withContext(billingStorage.dependencies.coroutineContexts.dispatcher) {
                DeletePurchaseValidationAction(
                    repository = billingStorage,
                    purchaseToken = purchaseToken,
                ).invoke()
            }
        }
    }
}
