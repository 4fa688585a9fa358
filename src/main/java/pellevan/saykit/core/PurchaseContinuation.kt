/*
 * Runs one purchase through BillingManager, using its connected flag to stop a second purchase
 * from starting while one is in progress. A rejected call reports PaymentAlreadyLaunched.
 * Otherwise the call stores the parameters and product info, makes the purchase, clears the flag
 * and updates the purchase state on the default context. Any failure other than cancellation
 * becomes a BillingResponse that carries the exception's message.
 */
package pellevan.saykit.core

import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

class PurchaseContinuation(
    val billingManager: BillingManager,
    val purchaseParams: BillingTypedProductId,
    val purchaseRequest: BillingPaymentOptions,
    val purchaseCallback: BillingPurchaseMetadata,
) {

    suspend fun invokeSuspend(): BillingResponse {
        // A call made while the flag is true is rejected before any storage is written or any
        // purchase state changes.
        if (billingManager.connected) {
            val error = BillingError(ErrorCode.PaymentAlreadyLaunched, null)
            LogUtil.log(billingManager.environment.getLogger(), "BillingManager", "purchase", "Payment already in progress")
            billingManager.environment.getPurchaseEventTracker().reportPurchaseResult(error, "purchase", "purchase")
            return BillingResponse(error)
        }
        val result = try {
            billingManager.connected = true
            billingManager.environment.getPurchaseStateHolder().onPurchaseStarted()
            billingManager.environment.getBillingStorage().saveLastPurchaseParams(ProductRecord(purchaseParams, purchaseRequest, purchaseCallback))
            billingManager.environment.getBillingStorage().saveProductInfo(BillingProductInfo(purchaseParams.productId, purchaseParams.productType))
            val purchaseResult = billingManager.makePurchase(purchaseParams, purchaseRequest, purchaseCallback)
            Result.success(billingManager.handlePurchaseResult(purchaseParams, purchaseResult, purchaseRequest, purchaseCallback))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        // The flag reset and the state update run after both success and failure, before the
        // result is inspected.
        billingManager.connected = false
        val purchaseStateHolder = billingManager.environment.getPurchaseStateHolder() as PurchaseStateHolder
        withContext(
            billingManager.environment.coroutineContexts.default,
            PurchaseStateUpdateAction(purchaseStateHolder, false)
        )

        result.onSuccess {
            return it
        }

        // For example, an exception with the message timeout yields Purchase result:timeout, and a
        // null message yields Purchase result:null.
        val error = BillingError("Purchase result:${result.exceptionOrNull()?.message}")
        billingManager.environment.getPurchaseEventTracker().reportPurchaseResult(error, "purchase", "purchase")
        return BillingResponse(error)
    }
}
