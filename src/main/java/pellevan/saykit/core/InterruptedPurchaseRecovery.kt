/*
 * Resumes a purchase attempt that storage still holds as in progress. The attempt's product is
 * reloaded through the supplied action. A load error or a missing product is reported through the
 * repository. Otherwise the stored attempt is cleared and handled with the CloseRequest trigger.
 * The value of whichever branch ran becomes the response paired with the attempt.
 */
package pellevan.saykit.core

import java.util.concurrent.CancellationException

internal class InterruptedPurchaseRecovery(
    private val repository: PurchaseProcessor,
    private val tag: String,
    private val productId: String,
    private val action: suspend (BillingTypedProductId) -> BillingResponse,
) {
    suspend operator fun invoke(): BillingPurchaseRecoveryResult? {
        // With no pending attempt, nothing is loaded or reported, and the result is null.
        val purchaseAttempt = repository.deps.storage.getPurchaseAttemptInProgress()
            ?: return null

        val purchaseResult = try {
            val logger = repository.deps.logger
            logger.info("SayPayBilling", tag, "Interrupted purchase found: $purchaseAttempt")

            val typedProductId = BillingTypedProductId(
                productId = purchaseAttempt.productId,
                productType = purchaseAttempt.productType
            )
            val loadProductResponse = action(typedProductId)
            val loadProductError = loadProductResponse.error
            if (loadProductError != null) {
                repository.reportError(loadProductError, tag, productId, purchaseAttempt.attemptId)
            } else {
                // Only the first ProductInfo2 in a list result is used; a non-list result or a
                // list with no ProductInfo2 falls into the not-found branch.
                val productOffer = (loadProductResponse.result as? List<*>)?.filterIsInstance<ProductInfo2>()?.firstOrNull()
                if (productOffer == null) {
                    val error = BillingError("Failed to find product ${typedProductId.productId}")
                    repository.reportError(error, tag, productId, purchaseAttempt.attemptId)
                } else {
                    // The interrupted attempt is being resumed, so it is no longer pending
                    repository.deps.storage.setPurchaseAttemptInProgress(null)
                    repository.handlePurchaseResult(
                        trigger = CloseRequest,
                        productOffer = productOffer,
                        attemptId = purchaseAttempt.attemptId
                    )
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            repository.deps.logger.error("SayPayBilling", tag, throwable = e)
            val error = BillingError("$tag, exception: ${e.message}")
            // Unlike the two error paths above, this report carries no attempt id.
            repository.reportError(error, tag, productId)
        }
        // A null value from reportError or handlePurchaseResult yields null rather than a recovery
        // result.
        if (purchaseResult == null) {
            return null
        }
        return BillingPurchaseRecoveryResult(
            attempt = purchaseAttempt,
            response = purchaseResult
        )
    }
}
