/*
 * Collects the fullscreen load trigger into a CurrentDurationCollector until that flow ends.
 */
package pellevan.saykit.core

class FlowCollectContinuation(private val owner: AdFreezeTracker) {
    suspend fun run() {
        val trigger = (owner.deps.getAdState() as FullscreenLoadController).loadTrigger
        trigger.collect(CurrentDurationCollector(owner))
    }
}
