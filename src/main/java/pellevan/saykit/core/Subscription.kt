package pellevan.saykit.core

/**
 * A subscription product: the price and period of its preferred offer, and every offer.
 */
data class Subscription(
    override val id: String,
    override val name: String,
    val description: String,
    override val price: Price,
    val isSayPayAvailable: Boolean?,
    val period: String,
    val offers: List<Offer>,
) : ProductInfo2 {
    override val type: ProductType2
        get() = ProductType2.Subscription
}
