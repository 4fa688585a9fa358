package pellevan.saykit.core

internal suspend fun PurchaseEventTracker.trackInappOffer(
    productId: String,
    offerTitle: String?
) {
    val now = environment.currentDuration.value
    val lastTime = pending[productId]
    // Logs at most once per productId per timeout window; the first call always logs.
    if (lastTime == null || now - lastTime >= PurchaseEventTracker.timeout) {
        pending[productId] = now
        environment.eventLogger().logInappOffer(
            "inapp_offer",
            productId = productId,
            offerTitle = offerTitle
        )
    }
}
