package pellevan.saykit.core

/**
 * The game's getPurchasedProducts: the in-app products the player owns and the subscriptions
 * they hold, or the error, as JSON.
 */
internal class PurchasedProductsTask(
    private val handler: BillingRequestHandlerImpl,
) : suspend () -> String {
    override suspend fun invoke(): String {
        val response = (handler.delegate.storage as BillingManager).getPurchasedProducts()
        val combined = BillingCombinedResponse(response.result, response.error)
        return handler.delegate.gson.toJson(ResponseMapper.toPurchasedProductsResponse(combined))
    }
}
