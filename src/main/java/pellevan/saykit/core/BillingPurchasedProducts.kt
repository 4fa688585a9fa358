package pellevan.saykit.core

/**
 * The owned in-app product ids and the active subscriptions.
 */
internal data class BillingPurchasedProducts(
    @JvmField val inApps: List<String>,
    @JvmField val subscriptions: List<BillingSubscriptionInfo>,
)
