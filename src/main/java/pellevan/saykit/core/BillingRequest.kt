package pellevan.saykit.core

/**
 * A bought product as the game hands it back to be confirmed: what it is, what was paid, the
 * store it came from and the store's proof of the purchase.
 */
class BillingRequest(
    @JvmField val productId: String,
    @JvmField val productType: ProductType2,
    @JvmField val price: String,
    @JvmField val currencyCode: String,
    @JvmField val store: PaymentStore,
    @JvmField val transactionId: String?,
    @JvmField val payload: String?,
    @JvmField val signature: String?,
    @JvmField val purchaseToken: String?,
    @JvmField val quantity: Int,
) {
    override fun toString(): String =
        "BillingRequest(productId=$productId, productType=$productType, price=$price, currencyCode=$currencyCode, " +
            "store=$store, transactionId=$transactionId, purchaseToken=$purchaseToken, quantity=$quantity)"
}
