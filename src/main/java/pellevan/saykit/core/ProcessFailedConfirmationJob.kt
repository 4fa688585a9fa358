/*
 * Saves a failed-confirmation record before confirming a purchase, then decides whether to keep it
 * from the error code. Google billing or service errors and NoInternet keep the record. Any other
 * outcome, success included, deletes the record and marks the purchase confirmed.
 */
package pellevan.saykit.core

import pellevan.saykit.feature.purchase.data.db.model.DbFailedConfirmation

internal class ProcessFailedConfirmationJob(
    private val request: BillingRequest,
    private val repository: FailedConfirmationRetrier,
) {
    suspend operator fun invoke(): BillingResponse {
        // Both must be non-null; a missing product id or purchase token throws before anything is
        // saved.
        val productId = request.productId!!
        val orderId = request.purchaseToken!!

        repository.dependencies.failedConfirmationRepository.saveFailedConfirmation(
            DbFailedConfirmation(
                purchaseToken = orderId,
                productType = request.productType,
            )
        )

        val response =
            repository.confirmPurchaseInternal(orderId, request.productType)
        // Acceptance is reported whenever the value is not a BillingError, independent of the
        // error-code branches below.
        if (response.value !is BillingError) {
            repository.dependencies.billingTracker.reportPurchaseAccepted(request.productId)
        }

        return when (val error = response.error?.code) {
            ErrorCode.GoogleBillingUnavailable,
            ErrorCode.GoogleServiceUnavailable,
            ErrorCode.GoogleServiceDisconnected,
            ErrorCode.GoogleServiceTimeout,
            ErrorCode.GoogleUnknownError,
            -> response
            else -> {
                when (error) {
                    ErrorCode.NoInternet -> response
                    else -> {
                        repository.dependencies.failedConfirmationRepository.deleteFailedConfirmation(orderId)
                        repository.dependencies.billingValidator.onPurchaseConfirmed(orderId, request.productType)
                        response
                    }
                }
            }
        }
    }
}
