package pellevan.saykit.core

import pellevan.saykit.feature.purchase.data.db.dao.SayPayPurchaseDao
import pellevan.saykit.feature.purchase.data.db.model.DbSayPayPurchase

/**
 * The web shop's members under the names its fetch of the confirmed purchases from its own
 * records (PurchaseFetchContinuation) uses.
 */

internal fun SayPayBillingImpl.Dependencies.getLogger(): Logger = logger

/** The web shop's purchase records (the billing database). */
internal fun SayPayBillingImpl.Dependencies.getBillingClient(): SayPayPurchaseDao = purchaseDao

/** Every purchase the web shop's records hold. */
internal suspend fun SayPayPurchaseDao.loadPurchaseState(): List<DbSayPayPurchase> = queryAll()

/** The purchases that are not consumables (one-time products and subscriptions). */
internal fun PurchaseProcessor.filterNonConsumable(purchases: List<DbSayPayPurchase>): List<DbSayPayPurchase> =
    purchases.filter { it.productType != ProductType2.Consumable }

/** A failure's error, with its text. */
@Suppress("FunctionName")
internal fun Result.Companion.Error(message: String): BillingError = BillingError(message)

/** A successful answer, as it is. */
@Suppress("FunctionName")
internal fun Result.Companion.Ok(response: BillingResponse): BillingResponse = response

/** The products a player owns: one-time products by id, and subscriptions. */
@Suppress("FunctionName")
internal fun BillingResponse.Companion.Products(inApps: List<String>, subscriptions: List<BillingSubscriptionInfo>): BillingResponse =
    BillingResponse(BillingPurchasedProducts(inApps, subscriptions))

/** A failure of [operation] with its cause: the cause is logged, then the error reported and answered. */
internal suspend fun PurchaseProcessor.reportError(error: BillingError, tag: String, operation: String, attemptId: String?, cause: Throwable): BillingResponse {
    LogUtil.log(deps.logger, "SayPayBilling", tag, "operation=$operation", cause)
    return reportError(error, tag, null, attemptId)
}
