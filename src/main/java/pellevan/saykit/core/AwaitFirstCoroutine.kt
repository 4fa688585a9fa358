package pellevan.saykit.core

import kotlinx.coroutines.flow.first

private suspend fun awaitFirstCoroutine(owner: AdFullscreenPresenter): Any {
    val flow = owner.dependencies.getRemoteConfig() as ActivityTracker
    val collected = flow.events
    // Suspends for one event; throws NoSuchElementException if the flow completes empty.
    return collected.first()
}
