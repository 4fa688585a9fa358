package pellevan.saykit.core

/**
 * The web-shop purchases the game has not accepted yet (FetchNonConfirmedCoroutine): the
 * BillingResponse with the list, or the error reported. The store is the SayPay billing, a
 * PurchaseProcessor.
 */
internal suspend fun SayPayBilling.queryNonConfirmedPurchases(): Any =
    FetchNonConfirmedCoroutine(this as PurchaseProcessor, "queryNonConfirmedPurchases").run()
