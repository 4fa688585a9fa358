package pellevan.saykit.core

import com.google.gson.JsonObject
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration
import kotlinx.coroutines.withContext

/**
 * Most calls switch to the network context taken from the delegate. The context is read on every
 * access.
 */
internal class WebShopApi internal constructor(private val delegate: DependencyContainer) : WebShopApiService, WebShopDependencies by delegate {
    private val coroutine: CoroutineContext
        get() = coroutineContexts.network.value

    internal suspend fun queryPurchases(): WebShopPurchasesResult = withContext(coroutine) {
        restorePurchasesCoroutine()
    }

    internal suspend fun sendPurchases(purchases: List<PurchasesResponse.Purchase>, sayTag: String): RequestingSupportedProductsResult = withContext(coroutine) {
        requestSupportedProducts(purchases, sayTag)
    }

    /**
     * The callee takes timestamps before acknowledged, so the order here differs from this
     * signature.
     */
    internal suspend fun requestPayment(productId: String, attempt: PaymentAttempt, currency: String, acknowledged: Boolean, timestamps: BillingPurchaseMetadata): ClickBuyClientResult = withContext(coroutine) {
        verifyProductRequest(productId, attempt, currency, timestamps, acknowledged)
    }

    /**
     * A non-null payload is changed in place when env is added. A null payload becomes a new empty
     * object. env is added only when configured.
     */
    internal suspend fun postSayPay(url: String, payload: JsonObject?): Any? {
        val body = payload ?: JsonObject()

        val env = c().config.runtime.saypay_env
        if (env != null) {
            body.addProperty("env", env)
        }

        // The request itself runs on the requester's own network context
        val requester = n2() as PostRequesterImpl
        val bodyText = body.toString()
        // Captured before the context switch.
        val startMark = Duration.ZERO
        return withContext(requester.dependencies.coroutineContexts.network.value) {
            requester.post(url, bodyText, startMark)
        }
    }

    private fun getWebshopHost(): String {
        return resolveHost("api.webshop.example", c().config.runtime.webshop_env)
    }

    /**
     * Matching ignores case, and both "nonconsumable" and "non_consumable" are accepted. An
     * unknown product type throws and aborts the whole conversion. An unknown store maps to
     * Unknown instead. originalAttemptId is always null here.
     */
    private fun toProducts(purchases: List<PurchasesResponse.Product>): ArrayList<ApiSayPayPurchase> {
        val products = ArrayList<ApiSayPayPurchase>()
        purchases.forEach { purchase ->
            val productType = when (purchase.productType.lowercase()) {
                "consumable" -> PurchaseProductType.Consumable
                "subscription" -> PurchaseProductType.Subscription
                "nonconsumable" -> PurchaseProductType.NonConsumable
                "non_consumable" -> PurchaseProductType.NonConsumable
                else -> throw IllegalArgumentException("Unknown product type: ${purchase.productType}")
            }
            val paymentType = when (purchase.store.lowercase()) {
                "webshop" -> PaymentType.WebShop
                "saypay" -> PaymentType.Payment
                else -> PaymentType.Unknown
            }
            products.add(
                ApiSayPayPurchase(
                    productId = purchase.productId,
                    productType = productType,
                    paymentType = paymentType,
                    attemptId = purchase.attemptId,
                    transactionId = purchase.transactionId,
                    originalAttemptId = null,
                    priceCurrencyCode = purchase.currency,
                    priceAmountMicros = purchase.price,
                )
            )
        }
        return products
    }
}
