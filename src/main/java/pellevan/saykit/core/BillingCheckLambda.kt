package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

internal fun BillingManager.billingCheck(
    request: BillingRequest,
    tag: String,
): suspend CoroutineScope.() -> BillingResponse = {
    when (request.type) {
        BillingRequestType.IAP -> {
            val response = component.purchaseApi.confirmPurchase(request)
            // A null isSuccess counts as failure, and value is then cast to BillingError.
            if (response.isSuccess != true) {
                val error = response.value as BillingError
                val code = error.code.ordinal
                // Only these error codes restart the reconfirmation cycle
                if (code == 4 || code in 15..19) {
                    component.billingReconfirmationHelper.onConfirmationFailed()
                }
            }
            logMethod(component.logger, "BillingManager", tag, response.toString())
            response
        }
        // This path never triggers reconfirmation.
        BillingRequestType.IAP_GPIAP -> {
            val response = component.productStore.confirmPurchase(request)
            logMethod(component.logger, "BillingManager", tag, response.toString())
            response
        }
    }
}
