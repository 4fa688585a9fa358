/*
 * Base for billing client wrappers that forwards billing dependencies to a delegate and turns
 * errors into logged, optionally tracked responses.
 */
package pellevan.saykit.core

internal abstract class BillingClientWrapper(val delegate: BillingDependencies) :
    BillingDependencies by delegate, BillingClientProvider {
    var enabled: Boolean =
        true

    suspend fun
    reportError(
        error: BillingError,
        place: String,
        operation: String,
        reportLogToTracker: Boolean = true,
    ): BillingResponse =
        BillingResponse(
            error.also {
                // Logs the error, reports it to the tracker unless told not to, then wraps that
                // same error in the response.
                LogUtil.log(delegate.logger, "GoogleBilling", place, "error=$error operation=$operation")
                if (reportLogToTracker) {
                    delegate.billingTracker.reportPurchaseResult(error, operation, null)
                }
            }
        )
}
