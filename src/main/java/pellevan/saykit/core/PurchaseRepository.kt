/*
 * Runs purchase queries and restores through the billing client wrapper, and reports or tracks
 * their results. A shared mutex makes fetch and restore calls run one at a time on a background
 * context. Failures become error responses through reportError, but cancellation is always
 * rethrown. Tracking validates a purchase first, then sends it on at most once per token, guided
 * by flags stored against the purchase token.
 */
package pellevan.saykit.core

import com.android.billingclient.api.Purchase
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import pellevan.saykit.feature.purchase.data.db.model.DbPurchaseRequest
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.launch
import pellevan.saykit.feature.purchase.data.db.model.DbPurchaseAnalytics

internal class PurchaseRepository(container: DependencyContainer) : BillingClientWrapper(container) {
    private var lastError: String? = null
    private var state: Any = IdleState(null)
    /**
     * Kotlin's Mutex is not reentrant, so a method holding this lock must not call another method
     * that takes it, or it will suspend forever.
     */
    private val mutex = Mutex()

    suspend fun fetchNonConfirmedPurchases(): BillingResponse<List<ProductInfo>> {
        val operation = "queryNonConfirmedPurchases"
        val reason = "fetch non confirmed"
        return try {
            // The lock is taken before switching context, so concurrent callers queue here rather
            // than querying the store in parallel.
            mutex.withLock {
                withContext(dependencies.coroutineContexts.dispatcher) {
                    queryPurchases(operation, reason)
                    BillingResponse.success(queryPurchasedProducts())
                }
            }
        } catch (e: CancellationException) {
            // Rethrown so the Throwable catch below does not turn a cancelled coroutine into an
            // ordinary failure response.
            throw e
        } catch (t: Throwable) {
            dependencies.logger.logError("GoogleBilling", operation, throwable = t)
            val message = "$operation, exception: ${t.message}"
            // The value from reportError becomes the returned response.
            reportError(BillingFailure(message), operation, reason, true)
        }
    }

    suspend fun restorePurchases() {
        mutex.withLock {
            // Failures are swallowed; only cancellation is propagated.
            try {
                withContext(dependencies.coroutineContexts.dispatcher) {
                    val purchases = queryPurchases("queryPurchases", "restore")
                    processPurchases(BillingResponse.success(purchases))
                }
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
            }
        }
    }

    private suspend fun processPurchase(
        purchase: ProductInfo,
        info: Purchase,
    ) {
        // A marked analytics record means this token was already handled, so handlePurchase runs
        // once per token as long as marking succeeds.
        val analytics = dependencies.storageClient.findAnalytics(info.purchaseToken)
        if (analytics?.isMarked == true) {
            return
        }
        // Looks up by purchase token first and falls back to the product id. If neither finds a
        // request, product, currency and region are all passed as null.
        val dbPurchase: DbPurchaseRequest? = dependencies.storageClient.findRequest(info.purchaseToken, Store.Google)
            ?: dependencies.storageClient.findRequestById(purchase.id)

        val product = dbPurchase?.product
        val currency = dbPurchase?.currency
        val region = dbPurchase?.region
        handlePurchase(dependencies.httpClient, purchase, info, product, currency, region)
        // Marked only after handlePurchase returns, so a throw there leaves the token unmarked and
        // open to another attempt.
        dependencies.storageClient.markPurchaseAnalytics(info.purchaseToken)
    }


    suspend fun restorePurchases(): BillingResponse {
        val operation = "restorePurchases"
        val action = "restore"
        return runCatching {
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
                // Launched on the container scope after both success and failure, and not awaited,
                // so restore returns before these events are processed.
                container.coroutineScope.launch { purchaseEventsRepository.processAll() }
            }
    }

    suspend fun processPurchase(
        skuDetails: ProductInfo,
        purchase: Purchase,
        validation: PurchaseValidation,
    ) {
        // A purchase with no stored analytics record is never tracked.
        val analyticsEntity: DbPurchaseAnalytics =
            container.billingStorage.getAnalytics(purchase.purchaseToken) ?: return
        // Sent only when already recorded in the database and not yet sent to services. For
        // example, tracked-to-db true and tracked-to-services false leads to one trackPurchase
        // call and then the flag is set.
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
        // Set after tracking, so if trackPurchase throws, the flag stays false and a later call
        // can retry.
        container.billingStorage.setTrackedToServices(purchase.purchaseToken)
    }

    suspend fun trackPurchase(purchase: Purchase, skuDetails: ProductInfo): PurchaseValidationResult? {
        if (!isEnabled) {
            return null
        }
        // Purchase data is passed as a lambda, so it is read only if the validator invokes it.
        val result = container.onPurchase.validatePurchase(
            price = skuDetails.priceInfo.amount,
            currency = skuDetails.priceInfo.currency,
            product = skuDetails.id,
            receipt = purchase.purchaseToken,
            purchaseData = { readPurchaseData(purchase) },
        )
        // Only a PurchaseValidation result leads to tracking; other results are returned
        // unchanged.
        if (result is PurchaseValidation) {
            processPurchase(skuDetails, purchase, result)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun identity(value: String): String = value
    }
}
