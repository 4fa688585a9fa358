/*
 * Cancels three jobs in order and then runs ShutdownBlock with the banner view on the dispatcher
 * that the coordinator's scope keeps in its context holder.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class ShutdownCoroutine(
    private val firstJob: Job,
    private val secondJob: Job,
    private val thirdJob: Job,
    private val sessionHolder: AdBannerCoordinator,
    private val eventSink: AdBannerView
) {
    suspend operator fun invoke(sessionScope: CoroutineScope) {
        firstJob.cancel()
        secondJob.cancel()
        thirdJob.cancel()
        // The cast requires the holder to be a CoroutineContextHolder2.
        withContext((sessionHolder.scope.coroutineContexts as CoroutineContextHolder2).dispatcher) {
            ShutdownBlock(eventSink)
        }
    }
}
