package pellevan.saykit.core

/**
 * Why the failed confirmations are retried now; logged as the retry's reason.
 */
sealed interface PurchaseToken
