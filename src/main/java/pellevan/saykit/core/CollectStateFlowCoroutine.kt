package pellevan.saykit.core

private suspend fun collectStateFlowCoroutine(owner: FullscreenLoadController) {
    val flow = owner.secondaryLoaders.updates
    // Suspends while collecting; each update is handed to newUserIdRequested.
    flow.collect(owner.newUserIdRequested)
}

/** Passes the post-bidding units' events on to the controller's events. */
internal suspend fun FullscreenLoadController.collectPostBiddingResults() = collectStateFlowCoroutine(this)
