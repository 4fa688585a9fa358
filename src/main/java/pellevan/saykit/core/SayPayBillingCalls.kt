package pellevan.saykit.core

/**
 * The SayPay billing's calls under the names its restore uses. The web shop's billing is the
 * purchase processor (SayPayBillingImpl).
 */
internal val SayPayBilling.deps: SayPayBillingImpl.Dependencies get() = (this as PurchaseProcessor).deps

/** The web shop's purchases as the storage keeps them. */
internal val SayPayBillingImpl.Dependencies.purchaseStore: SayPayStorage get() = sayPay

internal suspend fun SayPayStorage.savePurchases(confirmed: List<SayPayPurchase>) = savePurchases(ArrayList(confirmed))

/** The non-consumable products of the list (the ones a restore gives back). */
internal fun SayPayBilling.filterNonConsumable(purchases: List<SayPayPurchase>) =
    purchases.filter { it.productType == ProductType2.NonConsumable }

/**
 * A failure of a web-shop operation: logged with its cause, reported to the billing tracker and
 * answered.
 */
internal suspend fun SayPayBilling.reportError(error: BillingError, tag: String, operation: String, productId: String?, throwable: Throwable?): BillingResponse {
    LogUtil.log(deps.logger, "SayPayBilling", tag, "operation=$operation", throwable)
    return (this as PurchaseProcessor).reportError(error, tag, productId, null)
}
