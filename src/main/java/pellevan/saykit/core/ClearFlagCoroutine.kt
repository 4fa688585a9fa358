/*
 * When enabled, resets the in-play controller's blockedState to false, but only once that
 * controller has started.
 */
package pellevan.saykit.core

class ClearFlagCoroutine(
    val enabled: Boolean,
    val owner: InPlayEventTracker,
) {
    operator fun invoke() {
        if (enabled) {
            val controller = owner.delegate.getStatsProvider() as AdInPlayController
            if (controller.started) {
                controller.blockedState.value = false
            }
        }
    }
}
