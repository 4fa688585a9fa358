package pellevan.saykit.core

import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first

private suspend fun awaitFirstCoroutine(owner: AdFullscreenPresenter): Any? {
    val flow = owner.dependencies.getRemoteConfig() as ActivityTracker
    val collected = flow.events
    // Suspends for one event; throws NoSuchElementException if the flow completes empty.
    return collected.first()
}

/**
 * The next activity created after the call (the ad's activity coming up), as its lifecycle event;
 * the activity tracker's other events (the game's pause first) are passed over.
 */
internal suspend fun AdFullscreenPresenter.awaitFirstAd(): ActivityCreated =
    dependencies.activityTracker.events.filterIsInstance<ActivityCreated>().first()
