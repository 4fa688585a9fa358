package pellevan.saykit.core

/**
 * The store's offer for a product: its price, currency and label.
 */
internal val ProductInfo2.offer: Price get() = price

/** The price as the store shows it, e.g. "$1.99". */
internal val Price.price: String get() = localized

/**
 * A platform purchase tracked to the attribution and analytics services (trackGeneralPurchase:
 * Adjust, Firebase, Facebook and iap_sdk_event), its revenue the amount paid in the currency, the
 * order id as the transaction (empty when there is none). The store's label and currency are only
 * logged; the receipt and its signature are the validation's, not the trackers'.
 */
internal suspend fun PurchaseEventTracker.trackPurchaseEvent(
    productId: String,
    priceLabel: String,
    currentCurrency: String,
    currency: String,
    amount: String,
    receiptOrToken: String,
    signature: String,
    orderId: String?,
) {
    LogUtil.log(delegate.getLogger(), "BillingTracker", "trackPurchase", "productId=$productId price=$priceLabel $currentCurrency")
    PurchaseTrackingCoroutine2(this, amount.toFloatOrNull() ?: 0f, currency, orderId.orEmpty(), null, null, 1, false).invokeSuspend()
}
