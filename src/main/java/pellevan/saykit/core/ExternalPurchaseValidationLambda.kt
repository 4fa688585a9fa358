/*
 * Validates one external purchase given as JSON text. It parses the request, sends an ad purchase
 * event when a store product id is present, then has the server check the raw JSON, and reports a
 * purchase to the tracker only for a valid success. It returns the result's value, or null when
 * the input is missing or unparseable or the validation is ignored.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import pellevan.shared.util.emptyString

/**
 * Validates an external purchase on the server and reports it to the tracker
 * when the server accepts it.
 */
class ExternalPurchaseValidationLambda(
    private val validator: PlatformBillingValidator,
    private val requestJson: String?,
) {
    suspend operator fun invoke(scope: CoroutineScope): Any? {
        validator.delegate.logger.log("PlatformBillingValidator", "validateExternalPurchase", "requestJson=$requestJson")
        if (requestJson == null) {
            validator.delegate.tracker.reportPurchaseError("Input json is null or blank")
            return null
        }
        val request = validator.parseRequest(requestJson)
        if (request == null) {
            validator.delegate.tracker.reportPurchaseError("Failed to deserialize input json")
            return null
        }
        // The ad event goes out before server validation, so it is sent even if the server later
        // rejects the purchase.
        request.storeProductId?.let { productId ->
            validator.delegate.adEventProvider.onEvent(
                InAppPurchaseEvent(
                    productId = productId,
                    price = request.price ?: 0F,
                    currency = request.currency ?: emptyString,
                ),
            )
        }
        return when (val result = validator.validateOnServer(requestJson)) {
            ValidationIgnored -> null
            is ValidationFailure -> result.value
            is ValidationSuccess -> {
                if (result.validation.isValid()) {
                    // Quantity must be JSON with an integer quantity field, so {"quantity":3}
                    // gives 3, while a null or unparseable quantity gives 1.
                    validator.delegate.tracker.reportPurchase(
                        request.price ?: 0f,
                        request.currency,
                        request.transactionId,
                        result.validation.orderId,
                        null,
                        request.quantity
                            ?.let { quantity ->
                                runCatching { JSONObject(quantity).getInt("quantity") }.getOrNull()
                            }
                            ?: 1,
                        false,
                    )
                }
                result.value
            }
        }
    }
}
