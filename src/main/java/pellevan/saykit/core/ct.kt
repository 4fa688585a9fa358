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
    suspend operator fun invoke(scope: CoroutineScope): BillingCombinedResponse {
        val res = try {
            if (policy == AdShowPolicy.Always) {
                (manager.environment.getNetwork() as RestoreScopeImpl).showDialog()
            }

            // The mutex keeps two restores from querying and reporting at once.
            manager.mutex.withLock {
                val deferredPurchases = scope.async {
                    return@async manager.billing.queryPurchases()
                }
                // Subscriptions are queried alongside purchases only when enabled; otherwise null
                // is combined.
                val deferredSubscriptions = if (manager.enabled) scope.async {
                    return@async manager.billing.querySubscriptions()
                } else null

                val combinedResponse = BillingResponses.combine(
                    deferredPurchases.await(),
                    deferredSubscriptions?.await()
                )

                // Purchases are reported on the main context only when the combined response has a
                // value.
                if (combinedResponse.value != null) {
                    val analytics = manager.environment.getAnalytics() as AnalyticsImpl
                    withContext(
                        (analytics.dependencies.coroutineContexts as CoroutineContextHolder2).mainDispatcher.value as CoroutineContext,
                        PurchaseReportTask(combinedResponse.value, analytics, null) as suspend CoroutineScope.() -> Unit
                    )
                }

                RestoreResults.show(manager.environment.getRestoreResultPresenter(), combinedResponse, policy)

                combinedResponse
            }
        } finally {
            if (policy == AdShowPolicy.Always) {
                RestoreScope.hideDialog(manager.environment.getNetwork())
            }
        }

        // Reached only on success; an exception skips the log.
        Logging.log(manager.environment.getLogger(), "BillingManager", "restorePurchases", res.toString())

        return res
    }
}
