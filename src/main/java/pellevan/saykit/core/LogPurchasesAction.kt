/*
 * Logs a billing result under the given place. An error result is logged as its string form. Any
 * other result is cast to a product list and logged as a summary of product ids.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

class LogPurchasesAction(
    private val result: BillingResponse,
    private val manager: BillingManager,
    private val place: String,
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun run(scope: CoroutineScope) =
        when (result.value) {
            is BillingError ->
                manager.delegate.logger.log(
                    "BillingManager",
                    place,
                    result.toString(),
                )
            else ->
                manager.delegate.logger.log(
                    "BillingManager",
                    place,
                    (result.getOrNull() as List<ProductInfo>?)?.summarizeMapped(ProductInfo::id),
                )
        }
}
