/*
 * Shows the web shop only when billing is both enabled and restored, and otherwise logs the reason
 * and returns. It waits for the network, queries the country code on the background context, and
 * passes it with the session and listener to the product store. A null country code becomes an
 * empty string. finishLabel runs in finally, but only after waitForReady has returned, since the
 * checks and the wait sit outside the try.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")

package pellevan.saykit.core

import kotlinx.coroutines.withContext

class ShowWebShopCoroutine(private val manager: BillingManager, private val session: WebShopParams, private val listener: WebShopLogin) {
    suspend fun run() {
        if (!manager.enabled) {
            LogUtil.log(manager.environment.getLogger(), "BillingManager", "showWebShopInternal", "Billing is disabled")
            return
        }

        if (!manager.restored) {
            LogUtil.log(manager.environment.getLogger(), "BillingManager", "showWebShopInternal", "SayPay is disabled. Can't show web shop.")
            return
        }

        manager.environment.getNetwork().waitForReady()
        try {
            val api = manager.environment.getPurchaseApi() as FailedConfirmationRetrier
            val countryCode = withContext(api.environment.getCoroutineContexts().backgroundContext) {
                CountryCodeQuery(api, true).run()
            }.getResult().orEmpty()
            manager.environment.getProductStore().showWebShop(session, countryCode, listener)
        } finally {
            // Released on success and before any failure is rethrown
            manager.environment.getNetwork().finishLabel()
        }
    }
}
