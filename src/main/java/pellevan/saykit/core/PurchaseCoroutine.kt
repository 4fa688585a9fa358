package pellevan.saykit.core

/**
 * The attempt id is null when there is no view state, and the report is still sent.
 */
internal suspend fun purchaseCoroutine(store: SayPayPurchaseViewModel, productId: String) {
    val dispatcher = store.dispatcher
    val attemptId = store.viewState?.attemptId
    (dispatcher as PurchaseEventTracker).reportPurchase(productId, "purchase", "purchase", attemptId)
}

/**
 * purchaseCoroutine as the view model launches it with the error it recorded (the last argument is
 * the decompiled completion).
 */
internal class PurchaseCoroutine(
    private val store: SayPayPurchaseViewModel,
    private val productId: String,
    completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = purchaseCoroutine(store, productId)
}
