package pellevan.saykit.core

import com.android.billingclient.api.Purchase
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import pellevan.saykit.feature.purchase.data.db.model.DbPurchaseAnalytics

internal class PurchaseRepository(container: DependencyContainer) : BillingClientWrapper(container) {

    var state: Any = State.Connecting(null)

    val mutex = Mutex()

    suspend fun restorePurchases(): BillingResponse {
        val operation = "restorePurchases"
        val action = "restore"
        return runCatching {
            // The mutex lets only one restore run at a time.
            mutex.withLock {
                withContext(container.coroutineContexts.background) { restorePurchases(operation, action) }
            }
        }
            // Cancellation is passed on instead of being reported as a restore failure.
            .onFailure { if (it is CancellationException) throw it }
            .onFailure { container.logger.w("GoogleBilling", operation, throwable = it) }
            .getOrElse { error ->
                reportError(
                    error = BillingError("$operation, exception: ${error.message}"),
                    context = operation,
                    action = action,
                    isUniqueError = true,
                )
            }.also {
                // Queued events are processed after every restore, successful or not, without
                // waiting for them.
                container.coroutineScope.launch { purchaseEventsRepository.processAll() }
            }
    }

    suspend fun processPurchase(
        skuDetails: ProductInfo,
        purchase: Purchase,
        validation: PurchaseValidation,
    ) {
        // Tracking to services happens only once a stored analytics row exists and is already
        // marked tracked to the DB; a missing row skips the purchase silently.
        val analyticsEntity: DbPurchaseAnalytics =
            container.billingStorage.getAnalytics(purchase.purchaseToken) ?: return
        if (!analyticsEntity.isTrackedToDb) return
        if (analyticsEntity.isTrackedToServices) return
        container.purchaseEventTracker
            .trackPurchase(
                skuDetails.priceInfo.amount,
                skuDetails.priceInfo.currency,
                purchase.purchaseToken,
                validation.value,
                null,
                purchase.quantity,
                false,
            )
        // The flag is set only after trackPurchase returns, so a throw there leaves it unset and a
        // later call tracks again.
        container.billingStorage.setTrackedToServices(purchase.purchaseToken)
    }

    suspend fun trackPurchase(purchase: Purchase, skuDetails: ProductInfo): PurchaseValidationResult? {
        if (!isEnabled) {
            return null
        }
        val result = container.onPurchase.validatePurchase(
            price = skuDetails.priceInfo.amount,
            currency = skuDetails.priceInfo.currency,
            product = skuDetails.id,
            receipt = purchase.purchaseToken,
            purchaseData = { readPurchaseData(purchase) },
        )
        // Only a PurchaseValidation reaches processPurchase; other results are returned unchanged.
        if (result is PurchaseValidation) {
            processPurchase(skuDetails, purchase, result)
        }
        return result
    }
}
