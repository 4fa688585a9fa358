/*
 * Value type for an in-app product that adds a description and an optional SayPay flag to
 * ProductInfo2.
 */
package pellevan.saykit.core

data class InApp(
    override val id: String,
    override val type: ProductType2?,
    override val name: String,
    val description: String,
    override val price: Price,
    val isSayPayAvailable: Boolean?,
) : ProductInfo2
