package pellevan.saykit.core

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.sync.Mutex

// Confirms a single purchase against Google Play billing: queries the active purchases,
// finds the matching one, and acknowledges or consumes it.
internal class FailedConfirmationRetrier(
    private val dependencies: Dependencies
) : BillingClientWrapper() {
    private lateinit var key: String
    private var state: Any = StateHolder(null)
    private val mutex = Mutex()

    private suspend fun confirmPurchaseInternal(token: String, type: ProductType): BillingResponse<Boolean>? {
            LogUtil.log(dependencies.logger, "GoogleBilling", "confirmPurchaseInternal", "transactionId=${token} type=${type.type}")

            val method = "confirmPurchaseInternal"
            val operation = "accept"
            val listTag = "$method, query purchases"
            val acceptTag = "$method, accept purchase"

            val listResult = dependencies.billing.queryPurchasesList(type.purchaseType)
            val error = if (listResult.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                toAppBillingError(listResult.billingResult, listTag)
            } else null

            if (error != null) {
                // Query failed - fail-fast only on Canceled; otherwise route through processError.
                if (error.code == ErrorCode.Canceled) {
                    LogUtil.log(dependencies.logger, "GoogleBilling", method, "error=${error} operation=$operation")
                    return BillingResponse(error)
                }
                // When processError returns null, the lookup goes on with whatever purchase list
                // the failed query returned.
                val queryFailure = processError(error, method, operation, true)
                if (queryFailure != null) return queryFailure
            }

            // Purchases are matched by token; if several share it, the first wins.
            val purchase = listResult.purchasesList.firstOrNull { it.purchaseToken == token }

            if (purchase == null) {
                val noPurchaseError = Error.Billing(
                    code = ErrorCode.NotOwned,
                    message = "No purchase",
                )
                // Here and below, processError's result is returned as is, so the caller may get
                // null.
                return processError(noPurchaseError, method, operation, true)
            }

            // Validate the purchase state - only a purchased state is valid for accept.
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                val stateError = Error.Billing(
                    code = ErrorCode.NotOwned,
                    message = "Not purchased",
                )
                return processError(stateError, method, operation, true)
            }

            // Perform the type-specific confirmation: acknowledge or consume.
            val acceptResult = when (type) {
                ProductType.InAppUnlimited, ProductType.Subscription -> {
                    val billing = dependencies
                    // A purchase that is already acknowledged is not acknowledged again; it goes
                    // through processError as an error.
                    if (purchase.isAcknowledged) {
                        LogUtil.log(billing.logger, "GoogleBilling", method, "The product has already been acknowledged (${token})")
                        val acknowledgedError = Error.Billing(message = "Already acknowledged")
                        return processError(acknowledgedError, method, operation, true)
                    }
                    billing.billing.purchaseTokenAcknowledge(token)
                }
                // One-time products are consumed, with no acknowledged check, which lets them be
                // bought again.
                ProductType.InAppOneTime -> {
                    dependencies.billing.purchaseTokenConsume(token)
                }
            }

            if (acceptResult.responseCode != BillingClient.BillingResponseCode.OK) {
                val acceptError = toAppBillingError(acceptResult, acceptTag)
                // As with the query, Canceled is returned directly without going through
                // processError.
                if (acceptError.code == ErrorCode.Canceled) {
                    LogUtil.log(dependencies.logger, "GoogleBilling", method, "error=${acceptError} operation=$operation")
                    return BillingResponse(acceptError)
                }
                // A null result from processError means the failure is not reported, and the
                // method still falls through to return true.
                val acceptFailure = processError(acceptError, method, operation, true)
                if (acceptFailure != null) return acceptFailure
            }

            return BillingResponse(true)
    }
}
