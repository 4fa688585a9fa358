package pellevan.saykit.core

/**
 * The owned in-app product ids and the active subscriptions.
 */
internal data class BillingPurchasedProducts(
    val inApps: List<String>,
    val subscriptions: List<BillingSubscriptionInfo>,
)
