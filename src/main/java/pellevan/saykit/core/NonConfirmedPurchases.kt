package pellevan.saykit.core

// The web shop's purchases that are not confirmed yet, and reportError with its cause, under the
// forms FetchNonConfirmedCoroutine uses.

/**
 * The web-shop purchases the server holds that the game has not confirmed yet (saypay_iaps).
 * The web shop's API needs no connection started first, so autoStart changes nothing here.
 */
@Suppress("UNUSED_PARAMETER")
internal suspend fun PurchaseProcessor.queryNonConfirmedPurchases(autoStart: Boolean): List<ApiSayPayPurchase> =
    requestNonConfirmedPurchasesCoroutine(deps.api)

/**
 * reportError with the exception that caused the error: the exception is logged, then the error
 * reported as the four-argument form does.
 */
internal suspend fun PurchaseProcessor.reportError(error: BillingError, tag: String, productId: String?, attemptId: String?, throwable: Throwable?): BillingResponse {
    if (throwable != null) {
        LogUtil.log(deps.logger, "SayPayBilling", tag, throwable = throwable)
    }
    return reportError(error, tag, productId, attemptId)
}
