package pellevan.saykit.core

/**
 * The store's products by their typed ids (the ids alone are asked).
 */
internal suspend fun FailedConfirmationRetrier.fetchProducts2(products: List<BillingTypedProductId>): BillingResponse =
    fetchProducts(ArrayList(products.map { it.productId }))
