/*
 * Reports billing purchase events, with logging through the delegated PurchaseLogger. Each
 * suspending reporter switches to the default coroutine context and then passes the shared pending
 * map to a helper, so that work runs off the caller's thread. The error report runs synchronously,
 * and the accepted report hands off to a separate object.
 */
package pellevan.saykit.core

import java.util.LinkedHashMap
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.withContext

class PurchaseEventTracker(
    val delegate: DependencyContainer
) : BillingTracker, PurchaseLogger by delegate {

    /**
     * Maps String keys to Duration values in insertion order. Every suspending reporter passes
     * this same instance to its helper.
     */
    val pending = LinkedHashMap<String, Duration>()

    fun reportPurchaseError(
        product: String?,
        orderId: String,
        status: String
    ) {
        // Only a status exactly equal to "accept" picks the accept-error event type. Any other
        // status, including a different casing, logs the generic error type.
        val type = if (status == "accept") {
            "sk_iap_accept_error"
        } else {
            "sk_iap_error"
        }
        eventLogger.trackEvent(
            type = type,
            purchaseProduct = product,
            purchaseOrderId = orderId,
        )
    }

    suspend fun reportEventWithParams(
        event: String,
        params: Map<*, *>
    ) {
        // The event and its params are handed to storageWrite together with the pending map and
        // the gson instance from the delegate.
        withContext(coroutineContexts.default) {
            storageWrite(pending, event, params, gson)
        }
    }

    suspend fun reportPurchase(
        event: String,
        paymentData: String,
        signatureData: String,
        base64: String
    ) {
        withContext(coroutineContexts.default) {
            storageWrite(pending, event, base64, paymentData, signatureData)
        }
    }

    suspend fun reportFlag(
        hasSdkInbillProductCode: Boolean,
        event: String,
        nothing: String
    ) {
        withContext(coroutineContexts.default) {
            // The flag, the event and the nothing argument are passed to iapSdkCheck as given, on
            // the default context.
            iapSdkCheck(pending, hasSdkInbillProductCode, event, nothing)
        }
    }

    override suspend fun reportPurchaseResult(
        billingError: BillingError,
        status: String,
        product: String?
    ) {
        withContext(coroutineContexts.default) {
            reportPurchaseErrorFlow(billingError, pending, status, product)
        }
    }

    /**
     * Builds a SendPurchaseAcceptedEventLambda from this tracker and the product id, and returns
     * whatever its send returns.
     */
    override fun reportPurchaseAccepted(productId: String) = SendPurchaseAcceptedEventLambda(this, productId).send()

    companion object {
        val timeout = 5.toDuration(DurationUnit.SECONDS)
    }
}
