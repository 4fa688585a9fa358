/*
 * Reads the current duration on the calling context, then passes it to tracker.onDuration on the
 * default coroutine context.
 */
package pellevan.saykit.core

import kotlinx.coroutines.withContext

internal class DelayCoroutine(
    private val tracker: AdDisplayTracker,
) {
    suspend fun run() {
        val duration = tracker.dependencies.currentDuration.value
        withContext(tracker.dependencies.coroutineContexts.default) {
            tracker.onDuration(duration)
        }
    }
}
