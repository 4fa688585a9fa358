package pellevan.saykit.core

/**
 * Consumes a bought product through the billing's purchase API, under its lock; what follows
 * (retrying failed confirmations first) is the purchase API's.
 */
internal suspend fun BillingManager.consumePurchase(purchaseToken: PurchaseToken): ConfirmationRetryResult =
    environment.purchaseApi.consume(purchaseToken)
