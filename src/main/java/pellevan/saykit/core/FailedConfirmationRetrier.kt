package pellevan.saykit.core

import com.android.billingclient.api.BillingClient
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.sync.Mutex
import pellevan.saykit.feature.purchase.data.db.model.DbFailedConfirmation

class FailedConfirmationRetrier : BillingClientWrapper() {
    val mutex = Mutex()
    var state: Any = UnitContinuationAction(null)
    var lastError: String? = null

    suspend fun retryFailedConfirmations(origin: PurchaseToken): ConfirmationRetryResult {
        val tag = "retryFailedConfirmationsInternal"
        // Any throwable other than cancellation is logged and mapped to
        // FailedConfirmationsPending.
        return runCatching<ConfirmationRetryResult> {
            container.logger.v("GoogleBilling", tag, "reason=$origin")
            val failedConfirmationRepository = container.eventSink as FailedConfirmationRepository
            val failledConfirmations = failedConfirmationRepository.flushPending()
            if (failledConfirmations.isEmpty()) {
                container.logger.v("GoogleBilling", tag, "nothing to accept")
                // runCatching is inline, so this returns from retryFailedConfirmations itself and
                // skips confirmFailed.
                return NoFailedConfirmations
            }
            val confirmedConfirmations = mutableListOf<DbFailedConfirmation>()
            failledConfirmations.forEach {
                val result = when (it.productType) {
                    ProductType.Consumable -> container.adsProvider.queryPurchaseHistory(it.purchaseToken)
                    else -> container.adsProvider.consumePurchase(it.purchaseToken)
                }

                val billingContext = "$tag, confirm ${it.productType.value}"
                // An OK code leaves response null, so the entry is never kept and always reaches
                // runRetry.
                val response = if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    null
                } else {
                    val error = result.asBillingError(billingContext)
                    if (error.errorCode != ErrorCode.Canceled) {
                        error.report(tag = tag, operation = "accept", isExpected = true)
                    } else {
                        container.logger.v("GoogleBilling", tag, "error=$error operation=accept")
                        BillingResponse(error)
                    }
                }
                // Confirmations failing with these error codes stay in the stored list.
                val errorOrdinal = response?.error?.errorCode?.ordinal
                // Matches on ErrorCode ordinals, so reordering that enum changes which entries are
                // kept.
                if (errorOrdinal == 4 || (errorOrdinal != null && errorOrdinal in 15..19)) {
                    confirmedConfirmations.add(it)
                    // Kept entries skip runRetry.
                    return@forEach
                }

                container.remoteConfig.runRetry(it.purchaseToken, it.productType)
            }

            failedConfirmationRepository.confirmFailed(confirmedConfirmations)
            // Resolved only when no entry was kept.
            if (confirmedConfirmations.isEmpty()) FailedConfirmationsResolved else FailedConfirmationsPending
        }.onFailure {
            // Rethrown so caller cancellation is not turned into a Pending result.
            if (it is CancellationException) throw it
            container.logger.e("GoogleBilling", tag, throwable = it)
        }.getOrElse { FailedConfirmationsPending }
    }

}
