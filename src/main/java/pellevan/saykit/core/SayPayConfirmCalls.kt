package pellevan.saykit.core

import kotlinx.coroutines.withContext
import pellevan.saykit.feature.purchase.data.db.dao.SayPayPurchaseDao
import pellevan.saykit.feature.purchase.data.db.model.DbSayPayPurchase

/**
 * The web shop's confirmation (confirmPurchaseCoroutine) under the names it uses for the purchase
 * processor's services and the web-shop purchase records.
 */

/** The web shop's services the processor works with. */
internal val PurchaseProcessor.dependencies: SayPayBillingImpl.Dependencies get() = deps

/** The web-shop purchases table. */
internal val SayPayBillingImpl.Dependencies.purchaseRepository: SayPayPurchaseDao get() = purchaseDao

/** The SayPay API. */
internal val SayPayBillingImpl.Dependencies.purchaseApi: WebShopApi get() = api

/** The billing's tracker, which hears of the purchases confirmed. */
internal val SayPayBillingImpl.Dependencies.purchaseTracker: BillingTracker get() = platform.dependencies.billingTracker

/** The newest held purchase of the product in one of the statuses, or null. */
internal suspend fun SayPayPurchaseDao.getPurchase(productId: String, statuses: List<ConfirmationStatus>) = query(productId, statuses)

/** The held purchase of the product with the transaction id (the store's proof), if in one of the statuses. */
internal suspend fun SayPayPurchaseDao.getPurchase(productId: String, transactionId: String, statuses: List<ConfirmationStatus>) =
    query(productId, transactionId, statuses)

/** Sets the confirmation status of the purchase with the transaction id. */
internal suspend fun SayPayPurchaseDao.setStatus(transactionId: String, status: ConfirmationStatus) = updateState(transactionId, status)

/** Acknowledges the purchase with the web shop; one the web shop does not acknowledge fails. */
internal suspend fun WebShopApi.acknowledgePurchase(purchase: ApiSayPayPurchase) {
    if (!PurchaseAcknowledger(this, purchase)()) throw IllegalStateException("not acknowledged")
}

/** A confirmed purchase, tracked as accepted. */
internal fun BillingTracker.trackPurchase(productId: String) = reportPurchaseAccepted(productId)

/**
 * A confirmed web-shop purchase, paid off the store, tracked: iap_saypay with the offer, placement
 * and extra of the purchase request kept for its attempt (PurchaseRequestCoroutine), and Adjust
 * with the web shop's token, Firebase, Facebook and iap_sdk_event (PurchaseTrackingCoroutine2).
 */
internal suspend fun SayPayBillingImpl.Dependencies.trackSayPayPurchase(purchase: DbSayPayPurchase) {
    val tracker = purchaseTracker as? PurchaseEventTracker ?: return
    val request = withContext(coroutineContexts.io) { billingComponent.dependencies.billingStorage.delegate.purchaseRequestDao.query(purchase.attemptId, Store.SayPay) }
    SayPayPurchaseTrackingLambda(tracker, purchase.productId, purchase.price, purchase.currency, purchase.transactionId, purchase.attemptId, request?.offer, request?.placement, request?.extra)(scope)
    PurchaseTrackingCoroutine2(tracker, purchase.price, purchase.currency, purchase.transactionId, purchase.adjustToken, purchase.attemptId, 1, true).invokeSuspend()
}

/** The web shop's transaction id the game hands back with the purchase, when it has one. */
internal val BillingRequest.googleBuyResultProof: String? get() = transactionId

/** The record's key: the web shop's transaction id. */
internal val DbSayPayPurchase.purchaseId: String get() = transactionId

/** The purchase's token for attribution. */
internal val DbSayPayPurchase.purchaseToken: String? get() = adjustToken

/** Where the purchase was paid. */
internal val DbSayPayPurchase.store: PaymentType get() = origin

/** Logs the failure, reports it to the billing tracker and answers it (reportError). */
internal suspend fun PurchaseProcessor.onPurchaseFailed(error: BillingError, tag: String, productId: String?, attemptId: String?): BillingResponse =
    reportError(error, tag, productId, attemptId)
