package pellevan.saykit.core

/**
 * Billing as the start sets it up: on or off, and whether purchases are verified.
 */
fun interface StartupBilling {
    suspend fun init(isBillingEnabled: Boolean, verifyPurchases: Boolean)
}
