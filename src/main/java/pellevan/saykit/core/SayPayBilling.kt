package pellevan.saykit.core

/**
 * The SayPay web shop's billing as the billing manager calls it: purchases paid in the web shop,
 * their confirmation, and the shop's own screen.
 */
interface SayPayBilling {
    suspend fun purchase(product: BillingTypedProductId, options: BillingPaymentOptions, metadata: BillingPurchaseMetadata): BillingResponse

    suspend fun confirmPurchase(request: BillingRequest): BillingResponse

    suspend fun setWebShopParams(params: WebShopParams)

    suspend fun launchOpenWebShop(params: WebShopParams)

    /** The purchases the web shop has confirmed, which a restore adds to the store's. */
    suspend fun queryConfirmedPurchases(): BillingResponse
}
