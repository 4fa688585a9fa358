/*
 * Resumes an interrupted SayPay purchase and processes its result. Nothing happens while billing
 * is connected. Under the billing lock, the call also needs restored state and an interrupted
 * purchase from the store. The purchase goes to handlePurchaseResult, and unconfirmed purchases
 * are checked afterwards unless that returned a BillingError.
 */
package pellevan.saykit.core

import kotlinx.coroutines.sync.withLock

internal class PurchaseVerificationLambda(
    private val billing: BillingManager,
) {
    suspend operator fun invoke() {
        if (billing.connected) return

        // The restored check and the whole handling run under one lock. Concurrent callers
        // therefore take turns.
        billing.coroutineContexts.withLock {
            if (!billing.restored) return

            // A null result means there is no interrupted purchase, and the call ends.
            val result = ((billing.dependencies.productStore as SayPayBilling)
                .handleInterruptedPurchase(BatchSendCoroutine(billing)))
                ?: return

            val purchaseToVerify = result.first
            val purchaseResponse = result.second

            // Stored parameters are only used when they belong to the same product.
            val lastParams = (billing.dependencies.billingStorage as BillingStorage)
                .getLastPurchaseParams()
                ?.takeIf { it.typedProductId.productId == purchaseToVerify.productId }

            val productId = BillingTypedProductId(purchaseToVerify.productId, purchaseToVerify.productType)
            val purchaseResult = TypedPurchaseResult(purchaseResponse, PaymentStore.SayPay)
            // Without matching stored parameters, default payment options and metadata are used.
            val paymentOptions = lastParams?.paymentOptions ?: BillingPaymentOptions()
            val metadata = lastParams?.metadata ?: BillingPurchaseMetadata()

            val handled = billing.handlePurchaseResult(productId, purchaseResult, paymentOptions, metadata)
            if (handled.value !is BillingError) {
                billing.checkNonConfirmedPurchases()
            }
        }
    }
}
