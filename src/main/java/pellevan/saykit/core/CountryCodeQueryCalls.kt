package pellevan.saykit.core

import com.android.billingclient.api.BillingResult

/** The Google Play billing service's dependencies, as the country query names them. */
internal val FailedConfirmationRetrier.ads: BillingDependencies
    get() = dependencies

/** Play's billing config, asked through the service's Play client. */
internal val BillingDependencies.billingClient: BillingConfigClient
    get() = BillingConfigClient(billingController)

/** A failed Play result as the billing error it stands for. */
internal fun mapBillingResult(result: BillingResult, operation: String): BillingError =
    BillingErrorMapper.mapBillingResult(result, operation)

/** A failure the billing service logs without reporting it. */
internal fun Logger.logFailure(tag: String, method: String, message: String?) = LogUtil.log(this, tag, method, message)

/** An exception caught around a billing call. */
internal fun Logger.logException(tag: String, method: String, throwable: Throwable) = LogUtil.log(this, tag, method, null, throwable)

/** Logs the error, reports it to the billing tracker when asked to, and answers it. */
internal suspend fun FailedConfirmationRetrier.handleError(error: BillingError, place: String, operation: String, report: Boolean): BillingResponse =
    reportError(error, place, operation, report)
