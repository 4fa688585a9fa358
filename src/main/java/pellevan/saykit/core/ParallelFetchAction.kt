/*
 * Runs the StartupCollector block and, only when settings are restored, a LoadConfigCoroutine as
 * concurrent async children of the caller's scope, then awaits both and merges their responses.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

class ParallelFetchAction(private val settings: BillingManager) : suspend CoroutineScope.() -> BillingResponse {
    override suspend operator fun invoke(scope: CoroutineScope): BillingResponse {
        val deferredPurchases: Deferred<BillingResponse> = scope.async(block = StartupCollector(settings))
        val deferredSettings: Deferred<BillingResponse>? = if (settings.restored) {
            scope.async(block = LoadConfigCoroutine(settings))
        } else {
            null
        }
        val purchases = deferredPurchases.await()
        // Null when the config load was skipped, so mergeResults then receives null as its second
        // argument.
        val settingsResponse = deferredSettings?.await()
        return StatsMerger.mergeResults(purchases, settingsResponse)
    }
}
