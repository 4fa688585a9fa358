/*
 * Restores purchases while holding the billing manager's mutex. It queries purchased products and,
 * only when manager.restored is true, also runs LoadConfigCoroutine, then merges both responses.
 * Restored products are replayed on the main context, and the merged result goes to the restore
 * presenter. Under AdShowPolicy.Always a progress dialog is shown first and hidden in finally, so
 * it closes even if a step throws.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class RestorePurchasesAction(
    private val policy: AdShowPolicy,
    private val manager: BillingManager
) {
    suspend operator fun invoke(scope: CoroutineScope): BillingCombinedResponse<*> {
        val res = try {
            if (policy == AdShowPolicy.Always) {
                manager.environment.getRestoreProgress().showDialog()
            }

            manager.mutex.withLock {
                // Both jobs start before either is awaited, so they run concurrently. When
                // restored is false the second job is null, and the merge receives null in its
                // place.
                val deferredPurchases = scope.async {
                    return@async StartupCollector(manager)(this) as BillingResponse
                }
                val deferredSubscriptions = if (manager.restored) scope.async {
                    return@async LoadConfigCoroutine(manager)(this) as BillingResponse
                } else null

                val combinedResponse = StatsMerger.mergeResults(
                    deferredPurchases.await(),
                    deferredSubscriptions?.await()
                )

                // Replaying is skipped when the merged response carries no value.
                if (combinedResponse.value != null) {
                    val analytics = manager.environment.getPurchaseEventTracker() as PurchaseEventTracker
                    withContext(
                        (manager.environment.getCoroutineContexts() as CoroutineContextHolder2).main,
                        { RestoreProductsTask(combinedResponse.value as BillingPurchasedProducts, analytics)() }
                    )
                }

                RestoreResultHandler.handleRestoreResult(manager.environment.getRestoreResultPresenter(), combinedResponse, policy)

                combinedResponse
            }
        } finally {
            if (policy == AdShowPolicy.Always) {
                RestoreScope.hideDialog(manager.environment.getRestoreProgress())
            }
        }

        // Logging runs only after a normal return, once any dialog has been hidden.
        LogUtil.log(manager.environment.getLogger(), "BillingManager", "restorePurchases", res.toString())

        return res
    }
}
