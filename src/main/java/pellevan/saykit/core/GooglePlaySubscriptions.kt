package pellevan.saykit.core

/**
 * Play's subscription centre.
 */
interface GooglePlaySubscriptions {
    /**
     * Opens the centre's page of the subscription with this product id; a null id does nothing.
     */
    suspend fun open(productId: String?)
}
