/*
 * Turns the game's product-list JSON into a store query and turns the outcome back into JSON. The
 * parsed list goes to the billing manager's fetchProducts, and the products and error it returns
 * are mapped into SayKitFetchProductsResponse.
 */
package pellevan.saykit.core

/**
 * The game's fetchProducts: reads its product list JSON, asks the store for the products and
 * returns them (or the error) as JSON.
 */
internal class FetchProductsTask(
    private val handler: BillingRequestHandlerImpl,
    private val productsJson: String?,
) : suspend () -> String {
    override suspend fun invoke(): String {
        val gson = handler.delegate.gson
        // A null or unparsable input gives null here; a parse failure is logged, not thrown.
        val products = runCatching { productsJson?.let { gson.fromJson<ProductList>(it, ProductListTypeToken().type) } }
            .onFailure { error -> LogUtil.log(handler.delegate.logger, "BillingRequestHandler", "fetchProducts", null, error) }
            .getOrNull()
        // With no list the store is not asked at all, and the game gets an error instead.
        val response = if (products == null) {
            BillingResponse(BillingError(ErrorCode.InvalidParam, null))
        } else {
            (handler.delegate.storage as BillingManager).fetchProducts(products)
        }
        @Suppress("UNCHECKED_CAST")
        val found = response.result as List<ProductInfo2>?
        return gson.toJson(
            SayKitFetchProductsResponse(
                products = found?.map(SayKitBillingProduct::from),
                error = response.error?.let { SayKitError(code = it.code.value, message = it.message) },
            )
        )
    }
}
