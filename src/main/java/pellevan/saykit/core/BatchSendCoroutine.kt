/*
 * Fetches product data for one billing item by passing it to the purchase API as a one-element
 * list.
 */
package pellevan.saykit.core

internal class BatchSendCoroutine(
    val owner: BillingManager,
) {
    suspend fun run(item: BillingTypedProductId): Any? {
        val api = owner.environment.purchaseApi
        val data = listOf(item)

        return api.fetchProducts2(data)
    }
}
