/*
 * Parses a purchase JSON string into product info, checks that it has an id, store and token, and
 * confirms it through the owner's storage. Parsing, mapping and the checks run inside runCatching,
 * so malformed JSON or any missing required field ends as a logged failure and no confirmation.
 */
package pellevan.saykit.core

import pellevan.shared.util.trimOrNullIfBlank

internal class AcceptProductTask(
    private val owner: BillingRequestHandlerImpl,
    private val productJson: String?,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val parsed = kotlin.runCatching {
            val gson = owner.delegate.getGson()
            val details = if (productJson == null) {
                null
            } else {
                gson.fromJson(
                    productJson,
                    BillingProductDetails::class.java
                )
            }
            details?.let { PurchaseMapper.toInfo(it) }?.also { product ->
                // Products missing required fields are rejected as failures.
                product.productId.trimOrNullIfBlank!!
                product.store!!
                product.purchaseToken.trimOrNullIfBlank!!
            }
        }
        parsed.exceptionOrNull()?.let { error ->
            LogUtil.log(
                owner.delegate.getLogger(),
                "BillingRequestHandler",
                "acceptProduct",
                null,
                error
            )
        }
        // A null JSON string yields a null result without an exception, so the task returns here
        // silently without logging or confirming.
        val product = parsed.getOrNull() ?: return
        (owner.delegate.getStorage() as BillingManager).confirmPurchase(product)
    }
}
