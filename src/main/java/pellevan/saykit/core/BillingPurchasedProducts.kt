package pellevan.saykit.core

/**
 * Both lists are mutable and may hold null entries.
 */
internal data class BillingPurchasedProducts(
    val inApps: MutableList<BillingProductDetails?>,
    val subscriptions: MutableList<BillingProductDetails?>,
)
