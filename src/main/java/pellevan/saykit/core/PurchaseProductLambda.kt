package pellevan.saykit.core

import pellevan.shared.util.trimOrNullIfBlank

/** Parses the product and options JSON, starts the purchase and returns its result as JSON. */
class PurchaseProductLambda(
    private val handler: ServiceScope,
    private val paramsJson: String?,
    private val sessionId: String?,
    private val orderId: String?,
    private val extraId: String?,
    private val productInfoJson: String?,
) {
    suspend operator fun invoke(): String {
        val gson = handler.delegate.gson
        val productInfo = runCatching {
            productInfoJson
                ?.let { gson.fromJson(it, ProductInfo::class.java) }
                ?.let { info ->
                    BillingTypedProductId(
                        id = info.id?.trimOrNullIfBlank!!,
                        type = when (info.productType!!) {
                            ProductTypeValue.Consumable -> BillingProductType.Consumable
                            ProductTypeValue.NonConsumable -> BillingProductType.NonConsumable
                            ProductTypeValue.Subscription -> BillingProductType.Subscription
                        },
                    )
                }
        }
            .onFailure { error -> handler.delegate.logger.log("BillingRequestHandler", "purchaseProduct", null, error) }
            .getOrNull()
        val options = if (!paramsJson.isNullOrBlank()) {
            runCatching { gson.fromJson(paramsJson, SayKitPurchaseOptions::class.java) }
                .onFailure { error -> handler.delegate.logger.log("BillingRequestHandler", "purchaseProduct", null, error) }
                .getOrNull()
        } else {
            SayKitPurchaseOptions()
        }
        val response = if (productInfo == null || options == null) {
            BillingResponse(
                BillingError(ErrorCode.InvalidParam, null),
            )
        } else {
            val paymentOptions = BillingPaymentOptions(
                isOfferPersonalized = options.isOfferPersonalized ?: false,
                store = when (options.store) {
                    null -> null
                    PurchaseStore.Platform -> PaymentStore.Platform
                    PurchaseStore.SayPay -> PaymentStore.SayPay
                },
                subscriptionOfferToken = options.subscriptionOfferToken,
            )
            val metadata = BillingPurchaseMetadata(
                sessionId = sessionId,
                orderId = orderId,
                extra = extraId,
            )
            handler.delegate.storage.makePurchase(
                product = productInfo,
                options = paymentOptions,
                metadata = metadata,
            )
        }
        return gson.toJson(
            PurchaseResponse(
                success = response.value !is BillingError,
                error = response.error?.let { error ->
                    BillingFailure(
                        code = error.code.value,
                        message = error.message,
                    )
                },
                outcome = response.result?.let(PurchaseMapper::toInfo),
            ),
        )
    }
}
