package pellevan.saykit.core

/**
 * The attempt id is null when there is no view state, and the report is still sent.
 */
internal suspend fun purchaseCoroutine(store: SayPayPurchaseViewModel, productId: String) {
    val dispatcher = store.dispatcher
    val attemptId = store.viewState?.attemptId
    (dispatcher as PurchaseEventTracker).reportPurchase(productId, "purchase", "purchase", attemptId)
}
