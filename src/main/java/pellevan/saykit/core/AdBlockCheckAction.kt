/*
 * Runs the ad-block checks once on the owning detector and reads the lazy value only when run is
 * called. Any failure is logged under the given tag, except coroutine cancellation.
 */
package pellevan.saykit.core

import java.util.concurrent.CancellationException

internal class AdBlockCheckAction(
    private val owner: AdBlockDetector,
    private val scriptUrl: String,
    private val enabled: Boolean,
    private val checked: Boolean,
    private val lazyValue: Lazy<Boolean>,
    private val logTag: String,
) {

    suspend fun run() {
        try {
            owner.runAdBlockChecks(
                scriptUrl,
                enabled,
                checked,
                lazyValue.value,
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the calling coroutine still stops; without this the
            // catch-all below would swallow it.
            throw e
        } catch (e: Throwable) {
            owner.dependencies.logger.logError("AdBlockDetector", logTag, throwable = e)
        }
    }
}
