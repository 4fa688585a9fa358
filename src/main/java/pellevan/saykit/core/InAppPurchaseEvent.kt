/*
 * Fullscreen ad event of type "iap" that describes one purchase. Equality, hashing and the text
 * form are all based on product id, price and currency.
 */
package pellevan.saykit.core

class InAppPurchaseEvent(
    val productId: String,
    val price: Float,
    val currency: String
) : FullscreenAdEvent("iap") {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is InAppPurchaseEvent) {
            return false
        }
        if (productId != other.productId) {
            return false
        }
        // Float compareTo makes NaN equal NaN and makes 0.0 differ from -0.0, which matches the
        // bit-based Float hashCode.
        if (price.compareTo(other.price) != 0) {
            return false
        }
        if (currency != other.currency) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Folds the three compared fields together with multiplier 31, so equal events always hash
        // alike.
        return currency.hashCode() + (price.hashCode() + productId.hashCode() * 31) * 31
    }

    override fun toString(): String {
        return "InAppPurchase(productId=$productId, price=$price, currency=$currency)"
    }
}
