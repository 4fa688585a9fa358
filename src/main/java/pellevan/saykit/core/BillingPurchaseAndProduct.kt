package pellevan.saykit.core

/**
 * Internal value pair of a BillingPurchase and a ProductInfo2, compared field by field.
 */
internal data class BillingPurchaseAndProduct(
    val purchase: BillingPurchase,
    val product: ProductInfo2,
)
