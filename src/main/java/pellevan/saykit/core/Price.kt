/*
 * Pairs a numeric amount with its currency code and localized price text.
 */
package pellevan.saykit.core

data class Price (
    val amount: Float,
    val currency: String,
    val localized: String
)
