/*
 * Turns the game's purchase request into a purchase call and the outcome into JSON. The product
 * JSON becomes a typed product id and the options JSON becomes payment options; if either cannot
 * be read, the answer is an InvalidParam error and BillingManager.purchase is never called.
 * Otherwise the three ids travel as purchase metadata, and the billing response is written back as
 * a PurchaseResponse.
 */
package pellevan.saykit.core

import pellevan.shared.util.trimOrNullIfBlank

/** Parses the product and options JSON, starts the purchase and returns its result as JSON. */
internal class PurchaseProductTask(
    private val handler: BillingRequestHandlerImpl,
    private val paramsJson: String?,
    private val sessionId: String?,
    private val orderId: String?,
    private val extraId: String?,
    private val productInfoJson: String?,
) : suspend () -> String {
    override suspend fun invoke(): String {
        val gson = handler.delegate.gson
        // runCatching also catches the !! on a blank or missing id and on a missing product type,
        // so those are logged and treated like malformed JSON. A null productInfoJson gives null
        // without any log.
        val productInfo = runCatching {
            productInfoJson
                ?.let { gson.fromJson(it, ProductInfo::class.java) }
                ?.let { info ->
                    BillingTypedProductId(
                        productId = info.id?.trimOrNullIfBlank!!,
                        productType = when (info.productType!!) {
                            ProductTypeValue.Consumable -> ProductType2.Consumable
                            ProductTypeValue.NonConsumable -> ProductType2.NonConsumable
                            ProductTypeValue.Subscription -> ProductType2.Subscription
                        },
                    )
                }
        }
            .onFailure { error -> LogUtil.log(handler.delegate.logger, "BillingRequestHandler", "purchaseProduct", null, error) }
            .getOrNull()
        // A null or blank options string means default options; only options JSON that fails to
        // parse gives null.
        val options = if (!paramsJson.isNullOrBlank()) {
            runCatching { gson.fromJson(paramsJson, SayKitPurchaseOptions::class.java) }
                .onFailure { error -> LogUtil.log(handler.delegate.logger, "BillingRequestHandler", "purchaseProduct", null, error) }
                .getOrNull()
        } else {
            SayKitPurchaseOptions()
        }
        // A null from either parse ends here with InvalidParam and no message.
        val response = if (productInfo == null || options == null) {
            BillingResponse(
                BillingError(ErrorCode.InvalidParam, null),
            )
        } else {
            val paymentOptions = BillingPaymentOptions(
                showCustomizedPriceNotice = options.isOfferPersonalized ?: false,
                store = when (options.store) {
                    null -> null
                    PurchaseStore.Platform -> PaymentStore.Platform
                    PurchaseStore.SayPay -> PaymentStore.SayPay
                },
                subscriptionOfferToken = options.subscriptionOfferToken,
            )
            // The mapping is not one to one by name: sessionId goes to offer and orderId goes to
            // placement.
            val metadata = BillingPurchaseMetadata(
                offer = sessionId,
                placement = orderId,
                extra = extraId,
            )
            (handler.delegate.storage as BillingManager).purchase(
                product = productInfo,
                options = paymentOptions,
                metadata = metadata,
            )
        }
        // isSuccess is false only when the value is a BillingError; product is filled only when
        // the result is a BillingRequest.
        return gson.toJson(
            PurchaseResponse(
                isSuccess = response.value !is BillingError,
                error = response.error?.let { error ->
                    PurchaseError(
                        code = error.code.value,
                        message = error.message,
                    )
                },
                product = (response.result as? BillingRequest)?.let(PurchaseMapper::toRecord),
            ),
        )
    }
}
