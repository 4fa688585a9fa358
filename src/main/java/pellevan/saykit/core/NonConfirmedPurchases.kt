package pellevan.saykit.core

import pellevan.saykit.feature.purchase.data.db.model.DbSayPayPurchase

// The web shop's purchases that are not confirmed yet, and reportError with its cause, under the
// forms FetchNonConfirmedCoroutine uses.

/**
 * The web-shop purchases the game has not confirmed yet: the server's list (saypay_iaps) is
 * brought in step with the held ones (syncPurchases: a new one is held as not confirmed, so the
 * game can accept it), and the ones held as not confirmed go to the game as paidPurchase hands
 * one over. The web shop's API needs no connection started first, so autoStart changes nothing
 * here.
 */
@Suppress("UNUSED_PARAMETER")
internal suspend fun PurchaseProcessor.queryNonConfirmedPurchases(autoStart: Boolean): List<BillingRequest> {
    val unfinished = requestNonConfirmedPurchasesCoroutine(deps.api).map {
        DbSayPayPurchase(it.productId, it.productType, ConfirmationStatus.NotConfirmed, it.attemptId, it.adjustToken, it.transactionId, it.origin, it.currency, it.price)
    }
    return deps.sayPay.savePurchases(ArrayList(unfinished)).map {
        BillingRequest(it.productId, it.productType, it.price.toString(), it.currency, PaymentStore.SayPay, it.transactionId, null, null, it.attemptId, 1)
    }
}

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
