/*
 * Calls the web shop and pay backend, borrowing every dependency from the delegate it wraps.
 * Purchase restore, supported-product requests and payment requests each run on the network
 * context. postSayPay adds the runtime env to a JSON body and posts it through the post requester.
 * toProducts turns purchase response items into ApiSayPayPurchase values.
 */
package pellevan.saykit.core

import com.google.gson.JsonObject
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration
import kotlinx.coroutines.withContext

internal class WebShopApi internal constructor(internal val delegate: SayPayApiDependencies) : WebShopApiService, SayPayApiDependencies by delegate {
    /**
     * Reads the network context from the dependencies on every access rather than caching it.
     */
    private val coroutine: CoroutineContext
        get() = coroutineContexts.network.value

    internal suspend fun queryPurchases(): List<ApiSayPayPurchase> = withContext(coroutine) {
        RestorePurchasesCoroutine(this@WebShopApi).run()
    }

    internal suspend fun sendPurchases(products: List<ProductInfo2>, country: String): List<String> = withContext(coroutine) {
        RequestSupportedProducts(this@WebShopApi, products, country)()
    }

    /**
     * The inner call passes timestamps before acknowledged. That argument order does not fit this
     * method, so it goes to a different requestPayment overload rather than back into itself.
     */
    internal suspend fun requestPayment(productId: String, attempt: ProductInfo2, currency: String, acknowledged: Boolean, timestamps: BillingPurchaseMetadata): VerificationResponse = withContext(coroutine) {
        requestPayment(productId, attempt, currency, timestamps, acknowledged)
    }

    internal suspend fun postSayPay(url: String, payload: JsonObject?): String {
        // A null payload becomes an empty object. A non-null payload is changed in place, so the
        // caller's object also gains the env property.
        val body = payload ?: JsonObject()

        val env = c().config.runtime.saypay_env
        // The env key is added only when the runtime config sets it, and is left out otherwise.
        if (env != null) {
            body.addProperty("env", env)
        }

        // The request itself runs on the requester's own network context
        val requester = n2() as PostRequesterImpl
        val bodyText = body.toString()
        val startMark = Duration.ZERO
        return withContext(requester.dependencies.coroutineContexts.network.value) {
            requester.post(url, bodyText, startMark)
        }
    }

    /**
     * Worked out again on each read, so a change to webshop_env takes effect on the next request.
     */
    internal val host: String get() {
        return resolveHost("api.webshop.example", c().config.runtime.webshop_env)
    }

    /**
     * Matching ignores case, and both "nonconsumable" and "non_consumable" are accepted. An
     * unknown product type throws and aborts the whole conversion. An unknown store maps to
     * Unknown instead.
     */
    internal fun toProducts(purchases: List<PurchasesResponse.Purchase>): ArrayList<ApiSayPayPurchase> {
        val products = ArrayList<ApiSayPayPurchase>()
        // Items are converted in input order, so the output lines up one-to-one with purchases.
        purchases.forEach { purchase ->
            val productType = when (purchase.productType.lowercase()) {
                "consumable" -> ProductType2.Consumable
                "subscription" -> ProductType2.Subscription
                "nonconsumable" -> ProductType2.NonConsumable
                "non_consumable" -> ProductType2.NonConsumable
                else -> throw IllegalArgumentException("Unknown product type: ${purchase.productType}")
            }
            // Example: origin "SayPay" lowercases to "saypay" and maps to Payment, while "store"
            // maps to Unknown.
            val paymentType = when (purchase.origin.lowercase()) {
                "webshop" -> PaymentType.WebShop
                "saypay" -> PaymentType.Payment
                else -> PaymentType.Unknown
            }
            // The ids, tokens, currency and price are copied through unchanged.
            products.add(
                ApiSayPayPurchase(
                    productId = purchase.productId,
                    productType = productType,
                    origin = paymentType,
                    attemptId = purchase.attemptId,
                    transactionId = purchase.transactionId,
                    adjustToken = purchase.adjustToken,
                    currency = purchase.currency,
                    price = purchase.price,
                )
            )
        }
        // An empty input gives an empty list, and a throw partway through discards the items
        // already converted.
        return products
    }
}
