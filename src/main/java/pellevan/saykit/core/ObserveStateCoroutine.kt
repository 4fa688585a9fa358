/*
 * Collects the load controller's load events into a collector bound to the freeze tracker,
 * suspending until the flow ends or the caller is cancelled.
 */
package pellevan.saykit.core

private suspend fun observeStateCoroutine(owner: AdFreezeTracker) {
    val controller = owner.controller.getTimeouts() as FullscreenLoadController
    val source = controller.loadEventsFlow
    val collector = LoadEventsCollector(owner)
    source.collect(collector)
}

/** Watches the rewarded ad's events (AdFreezeTracker's rewarded watcher). */
internal suspend fun AdFreezeTracker.observeRewardedEvents() = observeStateCoroutine(this)
