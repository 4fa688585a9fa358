/*
 * Runs as a launched coroutine body that asks the presenter's overlay controller to show the
 * overlay once it is ready.
 */
package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal class CheckStatusCoroutine(
    private val adFullscreenPresenter: AdFullscreenPresenter
) : suspend (CoroutineScope) -> Unit {
    /** As the presenter launches it (the continuation argument is the compiler's, unused). */
    constructor(adFullscreenPresenter: AdFullscreenPresenter, continuation: Continuation<*>?) : this(adFullscreenPresenter)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // The adapter registry must be an AdFullscreenOverlayController, or the cast throws
        // ClassCastException.
        val adCore = this.adFullscreenPresenter.dependencies
        (adCore.adapterRegistry as AdFullscreenOverlayController).showOverlayWhenReady()
    }
}
