package pellevan.saykit.core

/**
 * The web-shop purchases the server holds that the game has not confirmed yet; the store is the
 * SayPay billing, a PurchaseProcessor.
 */
internal suspend fun SayPayBilling.queryNonConfirmedPurchases(): List<ReceivedToken> =
    (this as PurchaseProcessor).queryNonConfirmedPurchases(autoStart = true)
