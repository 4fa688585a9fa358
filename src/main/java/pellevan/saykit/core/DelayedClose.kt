/*
 * Waits the given seconds, which may be fractional, then runs checkIsActive and calls loadNext on
 * the target controller.
 */
package pellevan.saykit.core

import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import pellevan.shared.util.checkIsActive

private suspend fun CoroutineScope.delayedClose(delaySeconds: Double, target: FullscreenLoadController) {
    delay(delaySeconds.seconds)
    checkIsActive()
    target.loadNext()
}
