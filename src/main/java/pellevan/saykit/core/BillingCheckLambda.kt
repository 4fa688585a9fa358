/*
 * Builds a suspend block that confirms a purchase with the store named in the request, logs the
 * response under the given tag, and returns it.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

internal fun BillingManager.billingCheck(
    request: BillingRequest,
    tag: String,
): suspend CoroutineScope.() -> BillingResponse = {
    when (request.store) {
        PaymentStore.Platform -> {
            val response = environment.purchaseApi.confirmPurchase(request)
            // A BillingError value is a failure.
            if (response.value is BillingError) {
                val error = response.value as BillingError
                // Matching uses the enum's declaration order, so reordering the error code enum
                // changes which errors match; for example ordinal 17 calls onConfirmationFailed,
                // while ordinal 5 is only logged.
                val code = error.code.ordinal
                // Only these error codes restart the reconfirmation cycle
                if (code == 4 || code in 15..19) {
                    environment.billingConfig.onConfirmationFailed()
                }
            }
            LogUtil.log(environment.logger, "BillingManager", tag, response.toString())
            response
        }
        // Responses from this store are logged and returned without any error-code handling.
        PaymentStore.SayPay -> {
            val response = environment.productStore.confirmPurchase(request)
            LogUtil.log(environment.logger, "BillingManager", tag, response.toString())
            response
        }
    }
}
