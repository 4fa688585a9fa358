/*
 * Confirms a stored purchase by acknowledging it with the purchase API. It looks up a purchase
 * whose status is NotConfirmed or ConfirmationFailed, marks it failed, and sends it to the API. It
 * then marks it confirmed and tracks it. A missing purchase or a failed acknowledgement is handed
 * to env.onPurchaseFailed instead.
 */
package pellevan.saykit.core

import kotlin.coroutines.cancellation.CancellationException
import pellevan.saykit.feature.purchase.data.db.model.DbSayPayPurchase

internal suspend fun confirmPurchaseCoroutine(
    env: PurchaseProcessor,
    billingProductId: String,
    billingRequest: BillingRequest,
    instanceId: String,
): BillingResult = with(env.dependencies) {
    logger.log("SayPayBilling", billingProductId, null)
    // A purchase that is already Confirmed is not in this list, so confirming it again ends in
    // NotOwned.
    val statuses = listOf(ConfirmationStatus.NotConfirmed, ConfirmationStatus.ConfirmationFailed)
    val googleBuyResultProof = billingRequest.googleBuyResultProof
    // When a proof is present, the lookup is also narrowed to that proof.
    val dbSayPayPurchase: DbSayPayPurchase? = if (googleBuyResultProof == null) {
        purchaseRepository.getPurchase(billingRequest.productId, statuses)
    } else {
        purchaseRepository.getPurchase(billingRequest.productId, googleBuyResultProof, statuses)
    }
    if (dbSayPayPurchase == null) {
        val billingError = BillingError(ErrorCode.NotOwned, null)
        return@with env.onPurchaseFailed(billingError, billingProductId, instanceId, null)
    }

    // The status is set to failed before the network call, so a throw or a cancellation leaves the
    // purchase findable by a later attempt.
    purchaseRepository.setStatus(dbSayPayPurchase.purchaseId, ConfirmationStatus.ConfirmationFailed)

    // Like runCatching, but cancellation is passed on
    val acknowledgeResult = try {
        Result.success(
            purchaseApi.acknowledgePurchase(
                ApiSayPayPurchase(
                    dbSayPayPurchase.productId,
                    dbSayPayPurchase.productType,
                    dbSayPayPurchase.attemptId,
                    dbSayPayPurchase.purchaseId,
                    dbSayPayPurchase.purchaseToken,
                    dbSayPayPurchase.store,
                    dbSayPayPurchase.currency,
                    dbSayPayPurchase.price,
                ),
            ),
        )
    } catch (e: CancellationException) {
        // Rethrowing keeps coroutine cancellation working, and the stored status stays
        // ConfirmationFailed.
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    if (acknowledgeResult.isFailure) {
        val billingError = BillingError("Confirm purchase, ${acknowledgeResult.exceptionOrNull()?.message}")
        return@with env.onPurchaseFailed(billingError, billingProductId, instanceId, dbSayPayPurchase.attemptId)
    }

    // This is reached only after the acknowledgement succeeds.
    purchaseRepository.setStatus(dbSayPayPurchase.purchaseId, ConfirmationStatus.Confirmed)
    purchaseTracker.trackPurchase(dbSayPayPurchase.productId)
    trackSayPayPurchase(dbSayPayPurchase)
    BillingResult(true)
}
