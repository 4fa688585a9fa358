package pellevan.saykit.core

import pellevan.saykit.feature.purchase.data.db.model.DbFailedConfirmation

internal class ProcessFailedConfirmationJob(
    private val request: BillingRequest,
    private val repository: FailedConfirmationRetrier,
) {
    suspend operator fun invoke(): BillingResponse {
        // Both ids must be non-null; a null one throws before anything is saved.
        val productId = request.productId!!
        val orderId = request.orderId!!

        // Saved before the attempt, so the record stays when the outcome below keeps it.
        repository.dependencies.failedConfirmationRepository.saveFailedConfirmation(
            DbFailedConfirmation(
                productId = productId,
                orderId = orderId,
            )
        )

        val response =
            repository.processBillingRequest(productId, orderId)
        if (response.value !is BillingError) {
            // Sent whenever the result is not a BillingError, before the error code is examined.
            repository.dependencies.platformBillingHttpClient.sendPurchaseAcceptedEvent(request.productIdForEvent)
        }

        // The listed codes and NETWORK keep the saved failure; success or any other code deletes
        // it and removes the finished purchase.
        return when (val error = response.error?.code) {
            BillingErrorCode.BILLING_UNAVAILABLE,
            BillingErrorCode.DEVELOPER_ERROR,
            BillingErrorCode.DUPLICATE_PURCHASE_REQUEST,
            BillingErrorCode.NOT_FOUND,
            BillingErrorCode.DATABASE_ERROR,
            -> response
            else -> {
                when (error) {
                    BillingErrorCode.NETWORK -> response
                    else -> {
                        repository.dependencies.failedConfirmationRepository.deleteFailedConfirmation(productId)
                        repository.dependencies.billingRemoteConfig.removeFinishedPurchase(productId, orderId)
                        response
                    }
                }
            }
        }
    }
}
