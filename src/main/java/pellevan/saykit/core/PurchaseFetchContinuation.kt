/*
 * Logs the message, loads the billing client's cached purchase state, keeps only non-consumable
 * purchases and returns their product ids as an Ok products response with an empty second list.
 */
package pellevan.saykit.core

import kotlin.coroutines.cancellation.CancellationException
import pellevan.saykit.feature.purchase.data.db.model.DbSayPayPurchase

private class PurchaseFetchContinuation(
    private val owner: PurchaseProcessor,
    private val message: String
) {
    public suspend fun invoke(): Any? {
        owner.deps.getLogger().log("SayPayBilling", message, null)
        val nonConsumables: List<DbSayPayPurchase> = try {
            val cached = owner.deps.getBillingClient().loadPurchaseState()
            owner.filterNonConsumable(cached)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            val error = Result.Error("Query confirmed, ${e.message}")
            return owner.reportError(error, message, "fetch confirmed", null, e)
        }
        val productIds = nonConsumables.map { it.productId }
        return Result.Ok(BillingResponse.Products(productIds, emptyList()))
    }
}
