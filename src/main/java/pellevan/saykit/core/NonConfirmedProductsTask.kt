package pellevan.saykit.core

/**
 * The game's getNonConfirmedProducts: the bought products it has not accepted, as a JSON array of
 * product details (empty when Play cannot be asked).
 */
internal class NonConfirmedProductsTask(
    private val handler: BillingRequestHandlerImpl,
) : suspend () -> String {
    override suspend fun invoke(): String {
        val response = (handler.delegate.storage as BillingManager).fetchNonConfirmedProducts()
        val products = (response.result as? List<*>).orEmpty().filterIsInstance<BillingRequest>()
        return handler.delegate.gson.toJson(products.map(PurchaseMapper::toRecord))
    }
}
