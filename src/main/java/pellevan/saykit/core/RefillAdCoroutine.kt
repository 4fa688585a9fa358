/*
 * After a 100 ms pause, starts a new load on the fullscreen controller. It does so only when no
 * load is in progress and the controller has no loaded ads.
 */
package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class RefillAdCoroutine(
    private val controller: FullscreenLoadController,
) : suspend (CoroutineScope) -> Unit {
    /** As StateTimerCollector launches it (the continuation is the launch's own). */
    constructor(controller: FullscreenLoadController, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : this(controller)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        // The pause comes before the check. If either condition fails, nothing happens and
        // refillPending is left unchanged.
        delay(100)
        if (!controller.loadInProgress && controller.allLoadedAds.isEmpty()) {
            controller.dependencies.logger.logDebug("[AdFullscreenLoadController][${controller.adType}] Refill after ReloadFailed (cache is empty) → load()")
            // The current fetchId is read before refillPending is cleared, and it is then passed
            // to load along with a null first argument.
            val fetchId = controller.fetchId
            controller.refillPending = false
            controller.load(null, fetchId)
        }
    }
}
