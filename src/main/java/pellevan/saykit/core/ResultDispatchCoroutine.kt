/*
 * Routes a web shop action: a SayPayBrowserResult is stored as the session in the purchase
 * settings, and any other action runs as BillingStoreLambda on the environment's default
 * dispatcher until it finishes.
 */
package pellevan.saykit.core

import kotlinx.coroutines.withContext

internal class ResultDispatchCoroutine(
    private val owner: BillingManager,
    private val value: WebShopAction,
) {
    suspend fun invokeSuspend() {
        if (value is SayPayBrowserResult) {
            ((owner.environment.getBillingGateway() as SayPayBilling).deps.getPurchaseSettings() as PurchaseSettingsStore).setSession(value)
            return
        } else {
            val contextProvider = owner.environment.getCoroutineContexts() as CoroutineContextHolder2
            val context = contextProvider.defaultDispatcher.value
            val block: BillingStoreLambda = BillingStoreLambda(owner, value, null)

            withContext(context, block)
        }
    }
}
