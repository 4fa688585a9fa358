package pellevan.saykit.core

/**
 * A product as the store describes it: InApp for one-time products, Subscription for
 * subscriptions.
 */
interface ProductInfo2 {
    val id: String
    val type: ProductType2?
    val name: String
    val price: Price
}
