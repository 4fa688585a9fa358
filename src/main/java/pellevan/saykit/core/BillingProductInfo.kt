package pellevan.saykit.core

/**
 * A product as the game names it (its id and type), as the billing storage keeps it: the types
 * the store's details queries read back (QueryProductDetails).
 */
data class BillingProductInfo(
    val id: String,
    val type: ProductType2?,
)
