/*
 * A value type for a purchase offer, compared on all five fields as a data class.
 */
package pellevan.saykit.core

data class Offer(
    val id: String?,
    val token: String,
    val trial: Boolean,
    val period: String,
    val price: Price
)
