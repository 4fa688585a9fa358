package pellevan.saykit.core

/**
 * Processes the purchases still pending: the confirmations that failed are tried again.
 */
internal suspend fun PurchaseProcessor.processPending() = retryFailedConfirmations()
